/*
 * Resumes failed or paused downloads, or refreshes their notifications, according to each
 * download's status, its stored retry counters and its per-download settings. scheduleResume hands
 * a list to resumeDownloads, off the main thread when called on it, and resumeDownloads runs
 * processDownloadInfo on each entry, which branches on status -5, -3 or -2. Downloads that must
 * wait for Wi-Fi are queued in pendingIds, and a broadcast receiver created alongside them drains
 * that list and re-runs processDownloadInfo once Wi-Fi is connected. Counters and timestamps
 * written to each DownloadInfo are saved with updateSpData so the limits hold across calls.
 */
package com.ss.android.socialbase.appdownloader.resume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;
import com.ss.android.socialbase.appdownloader.callback.DownloadListener;
import com.ss.android.socialbase.appdownloader.notification.DownloadNotification;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.downloader.ByteCodec;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.NetworkRetryManager;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;
import com.ss.android.socialbase.downloader.notification.TaskNotification;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class ResumeManager implements ByteCodec {
    /**
     * Non-null only while a receiver is registered; the null check in resumeDownloads keeps a
     * second one from being registered.
     */
    public BroadcastReceiver receiver;
    /**
     * Ids of downloads waiting for Wi-Fi, created lazily and kept free of duplicates by contains
     * checks; it is shared by processDownloadInfo and the receiver's executor task.
     */
    public List<Integer> pendingIds;

    @Override
    public List<String> getFallbackFileNames() {
        return AppInstaller.getFallbackFileNames();
    }

    @Override
    public void scheduleResume(final List<DownloadInfo> list, final int resumeType) {
        // Resuming queries settings, storage and connectivity, so on the main thread the work
        // moves to the download executor, where exceptions are only printed; on other threads it
        // runs inline and exceptions reach the caller.
        if (DownloadUtils.isMainThread()) {
            DownloadManager.getExecutor().execute(new Runnable() {
                public void run() {
                    try {
                        resumeDownloads(list, resumeType);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
        } else {
            resumeDownloads(list, resumeType);
        }
    }

    /**
     * A null or empty list returns before the install listener is asked to retry its pending
     * tasks.
     */
    private void resumeDownloads(List<DownloadInfo> list, int resumeType) {
        if (list == null || list.isEmpty()) {
            return;
        }

        DownloadListener installListener = AppDownloadManager.getInstance().getInstallListener();
        if (installListener != null) {
            installListener.retryPendingTasks();
        }

        Context context = DownloadManager.getContext();
        if (context == null) {
            return;
        }

        // Wi-Fi is checked once for the whole batch, so every entry is judged against the same
        // connectivity.
        boolean hasWifi = DownloadUtils.isWifiConnected(context);

        for (DownloadInfo info : list) {
            processDownloadInfo(context, info, hasWifi, resumeType);
        }

        // Downloads held back for Wi-Fi are resumed once a Wi-Fi connection is reported
        if (pendingIds != null && !pendingIds.isEmpty() && receiver == null) {
            // The receiver is built only when this pass left ids queued and none is registered
            // yet.
            receiver = new BroadcastReceiver() {
                public void onReceive(Context ctx, Intent intent) {

                    final Context appCtx = ctx.getApplicationContext();
                    // Broadcasts that arrive without Wi-Fi leave the receiver registered for the
                    // next one.
                    if (!DownloadUtils.isWifiConnected(appCtx)) return;

                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

                    DownloadManager.getExecutor().execute(new Runnable() {
                        public void run() {
                            try {
                                if (pendingIds == null || pendingIds.isEmpty()) return;

                                int size = pendingIds.size();
                                Integer[] ids = new Integer[size];
                                pendingIds.toArray(ids);

                                // Ids are copied and the list cleared before processing, so
                                // processDownloadInfo can queue ids again without touching the
                                // array being walked.
                                pendingIds.clear();

                                for (int i = 0; i < size; i++) {
                                    DownloadInfo info = Downloader.getInstance(appCtx).getDownloadInfo(ids[i]);
                                    // Only downloads still at status -5, or at -2 and reserved for
                                    // Wi-Fi, are re-run, with hasWifi true and resumeType 2.
                                    if (info != null && (info.getRealStatus() == -5 || (info.getRealStatus() == -2 && info.isPauseReserveOnWifi()))) {
                                        processDownloadInfo(appCtx, info, true, 2);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Unregistering comes right after queueing the task, so the receiver handles
                    // at most one Wi-Fi broadcast.
                    try {
                        appCtx.unregisterReceiver(receiver);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    receiver = null;
                }
            };
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(StringDecoder.decodeString(""));
                context.registerReceiver(receiver, filter);
            } catch (Throwable t) {
                t.printStackTrace();
                // If registration throws, the field is reset so a later resumeDownloads call can
                // try again.
                receiver = null;
            }
        }
    }

    private void processDownloadInfo(Context context, DownloadInfo info, boolean hasWifi, int resumeType) {
        // Downloads that do not show a notification are skipped in every branch.
        if (info == null || !info.isShowNotification()) {
            return;
        }
        int status = info.getRealStatus();
        if (status == -5 && (StringDecoder.decodeString("").equalsIgnoreCase(info.getMimeType()) || !info.isDownloaded())) {
            boolean wifiCondition;
            boolean hasExtendedWifi;
            DownloadSettings settings = DownloadSettings.getForId(info.getId());
            int maxResumeCount = settings.getIntOr(StringDecoder.decodeString(""), 0);
            double validityHours = settings.getDoubleOr(StringDecoder.decodeString(""), 72.0D);
            double intervalHours = settings.getDoubleOr(StringDecoder.decodeString(""), 12.0D);
            long currentTime = System.currentTimeMillis();
            // All three limits must hold: attempts below the configured maximum (default 0, which
            // blocks every attempt), the last download within the validity window and the last
            // attempt older than the interval; with defaults 72 h is 259,200,000 ms and 12 h is
            // 43,200,000 ms.
            boolean condition = info.getFailedResumeCount() < maxResumeCount && currentTime - info.getLastDownloadTime() < validityHours * 3600000.0D && currentTime - info.getLastFailedResumeTime() > intervalHours * 3600000.0D;

            // A download reserved for Wi-Fi bypasses all three limits when Wi-Fi is up.
            if (info.isPauseReserveOnWifi() && hasWifi) {
                condition = true;
            }

            boolean canProceed = false;

            if (condition) {
                hasExtendedWifi = settings.getIntOr(StringDecoder.decodeString(""), 1) == 1;
                wifiCondition = settings.getIntOr(StringDecoder.decodeString(""), 0) == 1;

                // The download is held back only when both settings equal 1 and there is no Wi-Fi;
                // otherwise it restarts and the attempt is counted.
                if (hasWifi || !hasExtendedWifi || !wifiCondition) {
                    canProceed = true;
                    AppInstaller.startAppDownload(info, true, hasExtendedWifi);
                    info.setLastFailedResumeTime(currentTime);
                    info.setFailedResumeCount(info.getFailedResumeCount() + 1);
                    info.updateSpData();

                    if (info.isPauseReserveOnWifi() && hasWifi) {
                        info.setDownloadFromReserveWifi(true);
                        ReserveWifiStatusListener reserveWifiListener = AppDownloadManager.getInstance().getReserveWifiListener();
                        if (reserveWifiListener != null) {
                            reserveWifiListener.onStatusChanged(info, 5, resumeType);
                        }
                    }
                } else {
                    if (pendingIds == null) {
                        pendingIds = new ArrayList<Integer>();
                    }
                    int infoId = info.getId();
                    if (!pendingIds.contains(infoId)) {
                        pendingIds.add(Integer.valueOf(infoId));
                    }

                    // The held-back download is marked Wi-Fi only and passed to the network retry
                    // manager, besides being queued for the receiver.
                    info.setOnlyWifi(true);
                    NetworkRetryManager.getInstance().onDownloadError(info);
                }
            }

            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + info.getTitle() + StringDecoder.decodeString("") + condition + StringDecoder.decodeString("") + canProceed);

            // The install listener hears about every -5 download that reaches here, with
            // canProceed false when limits failed or it was held for Wi-Fi.
            DownloadListener installListener = AppDownloadManager.getInstance().getInstallListener();
            if (installListener != null) {
                installListener.onStatusChanged(info, canProceed);
            }
        } else if (status == -3 && isRetryableError(info)) {
            DownloadSettings settings = DownloadSettings.getForId(info.getId());

            // The count, window and interval checks below are skipped entirely when needsInstall
            // returns true.
            if (AppInstaller.needsInstall(context, info)) {
                return;
            }

            int maxResumeCount = settings.getIntOr(StringDecoder.decodeString(""), 0);
            double validityHours = settings.getDoubleOr(StringDecoder.decodeString(""), 72.0D);
            double intervalHours = settings.getDoubleOr(StringDecoder.decodeString(""), 12.0D);
            long currentTime = System.currentTimeMillis();
            // Same test as the -5 branch, but with the uninstall-resume counter and timestamp, so
            // each branch has its own attempt budget.
            boolean condition = info.getUninstallResumeCount() < maxResumeCount && currentTime - info.getLastDownloadTime() < validityHours * 3600000.0D && currentTime - info.getLastUninstallResumeTime() > intervalHours * 3600000.0D;

            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + info.getTitle() + StringDecoder.decodeString("") + condition);

            if (condition) {
                TaskNotification notification = NotificationDispatcher.getInstance().getItem(info.getId());
                if (notification == null) {
                    notification = new DownloadNotification(context, info.getId(), info.getTitle(), info.getSavePath(), info.getName(), info.getExtra());
                    NotificationDispatcher.getInstance().putItem(notification);
                } else {
                    notification.updateFromInfo(info);
                }

                notification.setTotalBytes(info.getTotalBytes());
                // Downloaded bytes are set to the total, so the notification shows the file as
                // complete.
                notification.setDownloadedBytes(info.getTotalBytes());
                notification.updateStatusForced(info.getStatus(), null, false, false);

                info.setLastUninstallResumeTime(currentTime);
                info.setUninstallResumeCount(info.getUninstallResumeCount() + 1);
                info.updateSpData();
            }
        } else if (status == -2) {
            if (info.isPauseReserveOnWifi()) {
                if (hasWifi) {
                    AppInstaller.startAppDownload(info, true, true);
                    info.updateSpData();
                    // The reserve-Wi-Fi flag is set after updateSpData, so this call does not
                    // persist it.
                    info.setDownloadFromReserveWifi(true);

                    DownloadListener installListener = AppDownloadManager.getInstance().getInstallListener();
                    if (installListener != null) {
                        installListener.onStatusChanged(info, true);
                    }

                    ReserveWifiStatusListener reserveWifiListener = AppDownloadManager.getInstance().getReserveWifiListener();
                    if (reserveWifiListener != null) {
                        reserveWifiListener.onStatusChanged(info, 5, resumeType);
                    }
                } else {
                    if (pendingIds == null) {
                        pendingIds = new ArrayList<Integer>();
                    }
                    int infoId = info.getId();
                    if (!pendingIds.contains(infoId)) {
                        pendingIds.add(Integer.valueOf(infoId));
                    }
                    NetworkRetryManager.getInstance().onDownloadError(info);
                    resumePausedDownload(info, context);
                }
            } else {
                resumePausedDownload(info, context);
            }
        }
    }

    /**
     * With the setting on, the file on disk is checked against the stored MD5; otherwise the
     * download's own downloaded flag decides.
     */
    private boolean isRetryableError(DownloadInfo info) {
        if (DownloadSettings.getForId(info.getId()).getBooleanOr(StringDecoder.decodeString(""), false)) {
            return DownloadUtils.checkExistingFile(info, false, info.getMd5());
        }
        return info.isDownloaded();
    }

    /**
     * Refreshes the notification of a paused download rather than restarting it.
     */
    private void resumePausedDownload(DownloadInfo info, Context context) {
        DownloadSettings settings = DownloadSettings.getForId(info.getId());
        int maxResumeCount = settings.getIntOr(StringDecoder.decodeString(""), 0);
        double validityHours = settings.getDoubleOr(StringDecoder.decodeString(""), 72.0D);
        int pausedResumeCount = info.getPausedResumeCount();
        // Unlike the other branches there is no minimum interval, so only the attempt count and
        // the validity window (default 72 h) limit it.
        boolean shouldResume = pausedResumeCount < maxResumeCount && System.currentTimeMillis() - info.getLastDownloadTime() < validityHours * 3600000.0D;
        if (shouldResume) {
            TaskNotification notification = NotificationDispatcher.getInstance().getItem(info.getId());
            if (notification == null) {
                notification = new DownloadNotification(context, info.getId(), info.getTitle(), info.getSavePath(), info.getName(), info.getExtra());
                NotificationDispatcher.getInstance().putItem(notification);
            } else {
                notification.updateFromInfo(info);
            }
            notification.setTotalBytes(info.getTotalBytes());
            // Progress comes from the current bytes, so the notification shows how far the paused
            // download got.
            notification.setDownloadedBytes(info.getCurBytes());
            notification.updateStatusForced(info.getStatus(), null, false, false);
            info.setPausedResumeCount(pausedResumeCount + 1);
            info.updateSpData();
        }
    }
}
