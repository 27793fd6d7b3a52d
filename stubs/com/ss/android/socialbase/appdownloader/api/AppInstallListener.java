/*
 * Stand-in for the download library's AppInstallListener (not served): the host's view of downloads and installs,
 * which the ad layer implements (DownloadEventCallback).
 */
package com.ss.android.socialbase.appdownloader.api;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface AppInstallListener {
    void onDownloadEvent(int downloadId, int event, String url, int status, long time);

    void onDownloadFinished(DownloadInfo info);

    void onAppInstalled(int downloadId, int status, String url, String packageName, String mimeType);

    boolean isCleanEnabled();

    boolean interceptBackgroundSwitch(int downloadId, boolean toBackground);

    void onInstallResult(Context context, String packageName);
}
