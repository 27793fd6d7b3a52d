/*
 * Offers to hold a download until Wi-Fi is available. scheduleResumeOnWifi reports whether the
 * feature is enabled for the ad. It then returns false when the feature is off, the status is
 * unsupported, Wi-Fi is already connected or the download already has a Wi-Fi reservation.
 * Otherwise it stores a one-shot PendingListener in a static field and opens the dialog through
 * TTDelegateActivity. Only one listener is kept, so a newer call replaces a pending one.
 */
package com.ss.android.downloadlib.addownload;

import app.text.StringDecoder;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.listener.PendingListener;
import com.ss.android.downloadlib.addownload.handler.DownloadCallback;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadSettingsUtils;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.NetworkRetryManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import org.json.JSONObject;

public class WifiResumeManager {
    
    public static PendingListener wifiResumeCallback;
    
    public static PendingListener getWifiResumeCallback() {
        return wifiResumeCallback;
    }
    
    public static void setWifiResumeCallback(final PendingListener wifiResumeCallback) {
        WifiResumeManager.wifiResumeCallback = wifiResumeCallback;
    }
    
    /**
     * Returns true only when the dialog was launched. A null ad record or null download info is
     * logged and returns false before any event is sent.
     */
    public static boolean scheduleResumeOnWifi(final AdDownloadInfo info, final DownloadInfo downloadInfo, final int status, final DownloadCallback downloadCallback) {
        if (info == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return false;
        }
        if (downloadInfo == null) {
            AppLogger.getInstance().logError(StringDecoder.decodeString(""));
            return false;
        }
        final int downloadId = downloadInfo.getId();
        final boolean enabled = DownloadSettingsUtils.isAdEnabled(info);
        final JSONObject object = new JSONObject();
        try {
            object.putOpt(StringDecoder.decodeString(""), enabled ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This event goes out for every non-null pair before the enabled check, so disabled ads
        // are still reported.
        DownloadEventReporter.getInstance()
                .sendEventWithExtra(StringDecoder.decodeString(""), object, info);
        if (!enabled) {
            return false;
        }
        if (!isSupportedStatus(status)) {
            return false;
        }
        final boolean wifiConnected = DownloadUtils.isWifiConnected(DownloadSdkHolder.getContext());
        if (wifiConnected) {
            return false;
        }
        if (downloadInfo.hasPauseReservedOnWifi()) {
            return false;
        }
        // Both branches clear the static listener first so it fires once, and both re-read the
        // current download by its id instead of using the captured info.
        // downloadCallback.onHandled runs even when the download no longer exists.
        setWifiResumeCallback(new PendingListener() {
            @Override
            public void onConfirm() {
                setWifiResumeCallback(null);
                final DownloadInfo downloadInfo = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(downloadId);
                if (downloadInfo != null) {
                    downloadInfo.startPauseReserveOnWifi();
                    // After the reservation is marked, the download is passed to
                    // NetworkRetryManager.onDownloadError; the event is reported only when the
                    // download was found.
                    NetworkRetryManager.getInstance().onDownloadError(downloadInfo);
                    DownloadEventReporter.getInstance()
                            .sendEvent(StringDecoder.decodeString(""), info);
                }
                downloadCallback.onHandled(info);
            }
            
            @Override
            public void onCancel() {
                setWifiResumeCallback(null);
                final DownloadInfo downloadInfo = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(downloadId);
                if (downloadInfo != null) {
                    downloadInfo.stopPauseReserveOnWifi();
                }
                DownloadEventReporter.getInstance()
                        .sendEvent(StringDecoder.decodeString(""), info);
                downloadCallback.onHandled(info);
            }
        });
        TTDelegateActivity.startDownloadDialog(info);
        return true;
    }
    
    /**
     * Statuses 1 to 5, 7 and 8 qualify; 0, 6 and any other value do not.
     */
    public static boolean isSupportedStatus(final int n) {
        return n == 1 || n == 2 || n == 3 || n == 4 || n == 5 || n == 7 || n == 8;
    }
}
