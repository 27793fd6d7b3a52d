/*
 * Receives download and install callbacks from the downloader as an AppInstallListener.
 * onDownloadEvent looks up the download and its ad model, then maps the status code to a finish
 * handler or a reported event. Downloads with status 0 or no ad model are ignored.
 * onDownloadFinished records the download and sends a finish or status event, chosen by a
 * per-download setting. onAppInstalled cleans up a download whose status is -3 once its package is
 * installed. The remaining methods hand off to DownloadCleaner, the SDK interceptor or
 * AdDownloadManager.
 */
package com.ss.android.downloadlib.handler;

import android.content.Context;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.FinishedDownloadTracker;
import com.ss.android.downloadlib.addownload.DownloadCleaner;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.InstallCheckHandler;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.socialbase.appdownloader.api.AppInstallListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

import app.text.StringDecoder;

public class DownloadEventCallback implements AppInstallListener {
    public Context context;

    public DownloadEventCallback(Context context) {
        // The application context is kept instead of the caller's context, so this long-lived
        // callback does not hold an Activity. A null argument throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onDownloadEvent(int downloadId, int status, String downloadUrl, int totalBytes, long failCode) {
        if (context == null) {
            return;
        }

        DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
        // Unknown downloads and downloads with status 0 produce no action.
        if (downloadInfo == null || downloadInfo.getStatus() == 0) {

            return;
        }

        // Only downloads that map to an ad model are handled; all others stop here.
        AdDownloadInfo adDownloadeInfo = ModelManager.getInstance().findByInfo(downloadInfo);
        if (adDownloadeInfo == null) {
            return;
        }

        // Only status codes 1, 3, 5, 6 and 7 do anything; any other code is ignored.
        switch (status) {
            case 1:
                AdDownloadManager.handleDownloadFinished(downloadInfo, adDownloadeInfo);
                // An install check is scheduled only when the mime type equals a decoded constant.
                // A null mime type never matches, because equals is called on the constant.
                if (StringDecoder.getString("").equals(downloadInfo.getMimeType())) {
                    InstallCheckHandler.getInstance().scheduleInstallCheck(downloadInfo, adDownloadeInfo.getModelId(), adDownloadeInfo.getExtraValue(), adDownloadeInfo.getPackageName(), downloadInfo.getTitle(), adDownloadeInfo.getLogExtra(), downloadInfo.getTargetFilePath());
                }
                break;
            case 3:
                JSONObject json = new JSONObject();
                // The returned object, not the empty one created above, is what gets reported.
                json = AdDownloadManager.fillTrafficStats(json, downloadInfo);
                DownloadEventReporter.getInstance().sendEventWithTagAndExtra(StringDecoder.getString(""), StringDecoder.getString(""), json, adDownloadeInfo);
                break;
            case 5:
                // Statuses 5, 6 and 7 each send a tag and label pair with no extra payload.
                DownloadEventReporter.getInstance().sendEventWithTagAndExtra(StringDecoder.getString(""), StringDecoder.getString(""), adDownloadeInfo);
                break;
            case 6:
                DownloadEventReporter.getInstance().sendEventWithTagAndExtra(StringDecoder.getString(""), StringDecoder.getString(""), adDownloadeInfo);
                break;
            case 7:
                DownloadEventReporter.getInstance().sendEventWithTagAndExtra(StringDecoder.getString(""), StringDecoder.getString(""), adDownloadeInfo);
                break;
        }
    }

    @Override
    public void onDownloadFinished(DownloadInfo info) {
        if (info == null) {
            return;
        }
        FinishedDownloadTracker.getInstance().track(info);
        // Defaults to 1 when unset. At 1 a finish event is sent; any other value sends a status
        // event instead. Both carry a BaseException with code 1012 and an empty message.
        int isEnabeld = DownloadSettings.getForId(info.getId()).getIntOr(StringDecoder.getString(""), 1);
        if (isEnabeld == 1) {
            DownloadEventReporter.getInstance().sendDownloadFinishEvent(info, new BaseException(1012, ""));
        } else {
            DownloadEventReporter.getInstance().sendDownloadStatusEvent(info, new BaseException(1012, ""));
        }
    }
    @Override
    public void onAppInstalled(int downloadId, int status, String downloadUrl, String packageName, String mimeType) {
        if (context == null) {
            return;
        }
        DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
        // Only downloads with status -3 are cleaned. The installed package name is stored first,
        // so the cleaner works with it.
        if (downloadInfo != null && downloadInfo.getStatus() == -3) {
            downloadInfo.setPackageName(packageName);
            DownloadCleaner.getInstance().cleanDownload(context, downloadInfo);
        }
    }

    @Override
    public boolean isCleanEnabled() {
        return DownloadCleaner.getInstance().isCleanEnabled();
    }

    @Override
    public boolean interceptBackgroundSwitch(int downloadId, boolean switchBackGround) {
        // Returns false when no interceptor is registered. Otherwise the interceptor decides from
        // the switchBackGround flag alone.
        return DownloadSdkHolder.getInterceptor() != null
                && DownloadSdkHolder.getInterceptor().intercept(switchBackGround);
    }

    @Override
    public void onInstallResult(Context context, String pkg) {
        // Passes only the package name on; the context argument is not forwarded.
        AdDownloadManager.getInstance().handleInstallResult(pkg);
    }
}
