/*
 * Schedules delayed reminder notifications of three kinds for an ad download: install, open and
 * check. Each public entry point picks a delay in seconds, either a fixed 5 or a per-download
 * setting that defaults to 5, and passes it to a matching *After method. That method runs only if
 * a per-download switch equals 1. It caches the icon, then posts a runnable on TaskExecutor after
 * delay × 1000 ms. When the runnable fires, it reloads the DownloadInfo and builds a JSON extra
 * tagged with kind 1, 2 or 3. It then either records a skip code or calls showNotification, and
 * always reports one event. A single shared instance is reached through InstanceHolder.
 */
package com.ss.android.downloadlib.handler;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.TaskExecutor;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.event.DownloadEventReporter;
import com.ss.android.downloadlib.launch.DownloadReportHelper;
import com.ss.android.downloadlib.launch.DownloadUtils;
import com.ss.android.socialbase.appdownloader.notification.DownloadNotification;
import com.ss.android.socialbase.appdownloader.notification.IconCache;
import com.ss.android.socialbase.appdownloader.notification.PermissionDialogHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 定时调度
 */
public class DownloadActionScheduler {

    public void scheduleInstall(AdDownloadInfo modeInfo) {
        if (modeInfo == null) {
            return;
        }
        // The delay comes from the download's own settings and falls back to 5. For example, a
        // missing key gives 5, which is posted as 5 × 1000 = 5000 ms.
        int time = DownloadSettings.getForId(modeInfo.getPosition()).getIntOr(StringDecoder.getString(""), 5);

        scheduleInstallAfter(modeInfo, time);
    }

    public void scheduleInstallDefault(AdDownloadInfo modelInfo) {
        scheduleInstallAfter(modelInfo, 5);
    }
    public void scheduleOpen(@NonNull AdDownloadInfo modelInfo) {
        scheduleOpenAfter(modelInfo, 5);
    }

    public void scheduleOpenConfigured(@NonNull AdDownloadInfo modelInfo) {
        // Despite its name, the value is seconds: scheduleOpenAfter multiplies it by 1000.
        int timeDelayMs = DownloadSettings.getForId(modelInfo.getPosition()).getIntOr(StringDecoder.getString(""), 5);
        scheduleOpenAfter(modelInfo, timeDelayMs);
    }

    public void scheduleCheck(@NonNull AdDownloadInfo modelInfo) {
        scheduleCheckAfter(modelInfo, 5);
    }

    public void scheduleCheckConfigured(@NonNull AdDownloadInfo modelInfo) {
        int timeDelayMs = DownloadSettings.getForId(modelInfo.getPosition()).getIntOr(StringDecoder.getString(""), 5);
        scheduleCheckAfter(modelInfo, timeDelayMs);
    }

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private DownloadActionScheduler() {
    }

    public static DownloadActionScheduler getInstance() {
        return DownloadActionScheduler.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        /**
         * Created when InstanceHolder is first initialized, which happens on the first
         * getInstance() call.
         */
        public static DownloadActionScheduler instance = new DownloadActionScheduler();

        public static DownloadActionScheduler getInstance() {
            return instance;
        }
    }

    private void scheduleInstallAfter(@NonNull final AdDownloadInfo modelInfo, long timeDelayS) {
        final int position = modelInfo.getPosition();
        // Any value other than 1 for this per-download switch cancels the reminder: no icon is
        // cached and no runnable is posted.
        if (DownloadSettings.getForId(position).getInt(StringDecoder.getString("")) != 1) {
            return;
        }
        // The icon load starts before the delay, so it may already be cached when the notification
        // is built.
        cacheIcon(position);
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The info is read again when the runnable fires, because the download's state may
                // have changed during the delay.
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(position);
                JSONObject jsonObject = new JSONObject();
                // Kind 1 marks an install reminder; the open and check runnables write 2 and 3
                // under the same key.
                DownloadUtils.putSafely(jsonObject, StringDecoder.getString(""), 1);
                DownloadReportHelper.fillBaseInfo(downloadInfo, jsonObject);
                // The reminder is skipped, with code 1001, when the download is gone, its real
                // status is not -2, or it is paused waiting for Wi-Fi.
                if (downloadInfo == null
                        || !(-2 == downloadInfo.getRealStatus())
                        || downloadInfo.isPauseReserveOnWifi()) {
                    DownloadUtils.putSafely(jsonObject, StringDecoder.getString(""), 1001);
                } else {
                    showNotification(position, modelInfo, jsonObject);
                }
                // Sent on both branches, so each fired runnable reports once. Any codes
                // showNotification added to the extra are included.
                DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.getString(""), jsonObject, modelInfo);
            }
        }, timeDelayS * 1000);
    }

    /**
     * Public, unlike the install and open variants, so callers can pass their own delay in
     * seconds. Gating and flow match scheduleInstallAfter.
     */
    public void scheduleCheckAfter(@NonNull final AdDownloadInfo modelInfo, long timeDelayS) {
        final int position = modelInfo.getPosition();
        if (DownloadSettings.getForId(position).getInt(StringDecoder.getString("")) != 1) {
            return;
        }
        cacheIcon(position);
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(position);
                JSONObject jsonObject = new JSONObject();
                DownloadUtils.putSafely(jsonObject, StringDecoder.getString(""), 3);
                DownloadReportHelper.fillBaseInfo(downloadInfo, jsonObject);
                // Whether to skip is decided from the package name alone; a skip is recorded as
                // 1003.
                if (DownloadUtils.shouldSkipCheck(modelInfo.getPackageName())) {
                    DownloadUtils.putSafely(jsonObject, StringDecoder.getString(""), 1003);
                } else {
                    showNotification(position, modelInfo, jsonObject);
                }
                DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.getString(""), jsonObject, modelInfo);
            }
        }, timeDelayS * 1000);
    }

    private void scheduleOpenAfter(final @NonNull AdDownloadInfo modelInfo, long timeDelayS) {
        final int position = modelInfo.getPosition();
        if (DownloadSettings.getForId(position).getInt(StringDecoder.getString("")) != 1) {
            return;
        }
        cacheIcon(position);
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(position);
                JSONObject jsonObject = new JSONObject();
                DownloadUtils.putSafely(jsonObject, StringDecoder.getString(""), 2);
                DownloadReportHelper.fillBaseInfo(downloadInfo, jsonObject);
                // A skip decided from the whole model is recorded as 1002.
                if (DownloadUtils.shouldSkipOpen(modelInfo)) {
                    DownloadUtils.putSafely(jsonObject, StringDecoder.getString(""), 1002);
                } else {
                    showNotification(position, modelInfo, jsonObject);
                }
                DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.getString(""), jsonObject, modelInfo);
            }
        }, timeDelayS * 1000);
    }

    /**
     * Writes any failure code into the caller's extra object, so the caller's following event
     * carries it. The codes are 1004 when notifications are disabled and 1005 when the download is
     * missing.
     */
    private void showNotification(int position, AdDownloadInfo modelInfo, JSONObject extra) {
        if (!PermissionDialogHelper.areNotificationsEnabled()) {
            DownloadUtils.putSafely(extra, StringDecoder.getString(""),
                    1004);
            return;
        }
        // Fetched again instead of passed in, so the notification shows the latest bytes and
        // status.
        final DownloadInfo downloadInfo = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(position);
        if (downloadInfo == null) {
            DownloadUtils.putSafely(extra, StringDecoder.getString(""), 1005);
            return;
        }
        // An existing notification for this id is removed and cancelled, so the new one replaces
        // it rather than sitting beside it.
        if (NotificationDispatcher.getInstance().getItem(position) != null) {
            NotificationDispatcher.getInstance().removeAndCancel(position);
        }

        final DownloadNotification downloadNotification = new DownloadNotification(
                DownloadSdkHolder.getContext(),
                position,
                downloadInfo.getTitle(),
                downloadInfo.getSavePath(),
                downloadInfo.getName(),
                downloadInfo.getExtra()
        );
        downloadNotification.setDownloadedBytes(downloadInfo.getCurBytes());

        downloadNotification.setTotalBytes(downloadInfo.getTotalBytes());
        // The status is forced onto the new notification before it is registered, and it is shown
        // only after putItem.
        downloadNotification.updateStatusForced(
                downloadInfo.getStatus(),
                null,
                false,
                false
        );
        NotificationDispatcher.getInstance().putItem(downloadNotification);
        downloadNotification.onStatusUpdated(null, false);
        // On success the same extra is reported twice: once here and once more by the calling
        // runnable.
        DownloadEventReporter.getInstance().sendEventWithExtra(StringDecoder.getString(""),
                extra, modelInfo);
    }

    /**
     * Loads the icon only when none is cached for this id and the download exists. Otherwise it
     * does nothing.
     */
    public void cacheIcon(int id) {
        if (IconCache.getInstance().getIcon(id) == null) {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadSdkHolder.getContext()).getDownloadInfo(id);
            if (downloadInfo != null) {
                IconCache.getInstance().loadIcon(id, downloadInfo.getIconUrl());
            }
        }
    }

}
