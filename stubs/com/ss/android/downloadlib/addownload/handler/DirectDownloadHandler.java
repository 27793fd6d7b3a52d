/*
 * Stand-in for the download library's DirectDownloadHandler (not served): the chain's step that always runs; off
 * Wi-Fi it offers to resume the download once Wi-Fi is back (WifiResumeManager).
 */
package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.WifiResumeManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;

public class DirectDownloadHandler implements DownloadHandler {
    @Override
    public boolean handle(AdDownloadInfo adInfo, int style, DownloadCallback callback) {
        return WifiResumeManager.scheduleResumeOnWifi(adInfo,
                Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(adInfo.getPosition()), style, callback);
    }
}
