/*
 * Runs an Android service that takes notification requests as intents and applies them in arrival
 * order on its own worker thread. Each intent that carries a notification goes through
 * postNotification. That method may first promote the task to a foreground service in one of two
 * shared slots, primaryNotifyId and secondaryNotifyId, and then calls NotificationManager.notify
 * in every case. When wifiOnlyMode is set, most updates are delayed and merged through
 * pendingNotifications by scheduleThrottledNotification. Cancelling a task that holds a slot frees
 * that slot and may hand it to another visible task from NotificationDispatcher's items. Other
 * intents restart failed tasks once a network is connected, or pause all downloads.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProxy;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.task.AesUtils;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 防止高并发的通知
 */
public class DownloadNotificationService extends Service {
    public static final String TAG = DownloadNotificationService.class.getSimpleName();
    /**
     * Foreground slot for tasks whose process check in postNotification is false: -1 means the
     * slot is off, 0 means it is free, and any other value is the task id now shown in the
     * foreground.
     */
    public static int primaryNotifyId = -1;
    /**
     * Foreground slot for tasks whose process check in postNotification is true, with the same -1,
     * 0 and task id meanings as primaryNotifyId.
     */
    public static int secondaryNotifyId = -1;
    /**
     * Time in millis of the most recent post. scheduleThrottledNotification may set it ahead of
     * now, to a scheduled send time, and postNotification only ever moves it forward.
     */
    public static volatile long lastNotifyTime = 0;

    /**
     * Send time of the last throttled notification; in wifiOnlyMode, progress is shown only once
     * more than notifyInterval has passed since it.
     */
    public static volatile long nextNotifyTime = 0;

    /**
     * Cleared for the life of the process when a task holding a slot is found not to be in the
     * foreground; once it is false, shouldPostNotification rejects every promotion and no slot is
     * handed over.
     */
    public static boolean notifyEnabled = true;
    /**
     * When set, notifications without FLAG_ONGOING_EVENT are never promoted, and a slot holder
     * that posts one loses its slot.
     */
    public static boolean onlyOngoing = false;
    public static boolean wifiOnlyMode = false;
    /**
     * Throttle window, compared against millisecond differences; onCreate keeps it within 0 to
     * 1200 and otherwise falls back to 900.
     */
    public static long notifyInterval = 15 * 60;

    /**
     * Latest unsent notification per task id while a delayed flush is pending; every access
     * synchronizes on the array itself.
     */
    public final SparseArray<Notification> pendingNotifications = new SparseArray<>(2);

    /**
     * Worker thread that runs all intent handling and delayed posts. It is null before onCreate
     * and after onDestroy, and then handleIntent drops intents.
     */
    public AesUtils handler;

    @Override
    public void onCreate() {
        super.onCreate();
        initHandler();
        DownloadManager.setAppContext(this);
        DownloadSettings downloadSettings = DownloadSettings.getEmptyInstance();
        // The setting works as flags: 1 enables the primary slot, 2 the secondary one and 3 both.
        // A slot is only moved from -1 to free, so a slot that already holds a task id keeps it
        // when the service is re-created in the same process.
        int notifyIds = downloadSettings.getIntOr(StringDecoder.decode(""), 0);
        if ((notifyIds == 1 || notifyIds == 3) && primaryNotifyId == -1) {
            primaryNotifyId = 0;
        }
        if ((notifyIds == 2 || notifyIds == 3) && secondaryNotifyId == -1) {
            secondaryNotifyId = 0;
        }
        onlyOngoing = downloadSettings.getBooleanOr(StringDecoder.decode(""), false);
        wifiOnlyMode = downloadSettings.getBooleanOr(StringDecoder.decode(""), false);
        notifyInterval = downloadSettings.getLongOr(StringDecoder.decode(""), 15 * 60);
        // Out-of-range values fall back to the default, so 1500 becomes 900, while 0 and 1200 are
        // kept.
        if (notifyInterval < 0 || notifyInterval > 20 * 60) {
            notifyInterval = 15 * 60;
        }
    }

    private void initHandler() {
        // The worker is created and started only once; a repeated call keeps the running thread.
        if (handler == null) {
            handler = new AesUtils(StringDecoder.decode(""));
            handler.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The service is not re-created after being killed until a new intent starts it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Quitting may throw if the thread is already gone. The field is cleared either way,
            // so later intents are dropped instead of posted to a dead thread.
            try {
                handler.quit();
            } catch (Throwable th) {
                //do nothing
            }
            handler = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    private void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (handler == null) {
            return;
        }
        // The work is posted rather than run in place, so requests are applied one by one in
        // arrival order, off the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
                final int notificationId = intent.getIntExtra(StringDecoder.decode(""), 0);
                if (action.equals(StringDecoder.decode(""))) {
                    final Notification notification = intent.getParcelableExtra(StringDecoder.decode(""));
                    final int notifyType = intent.getIntExtra(StringDecoder.decode(""), 0);
                    // A task id of 0 marks no task; such requests, and ones missing a notification
                    // or manager, are dropped.
                    if (notificationId == 0 || notification == null || notificationManager == null) {
                        return;
                    }
                    // Type 4 matches the progress status set by TaskNotification.updateProgress.
                    // Progress for a task that is no longer downloading is discarded.
                    if (notifyType == 4) {
                        if (!Downloader.getInstance(DownloadManager.getAppContext()).isDownloading(notificationId)) {
                            return;
                        }
                        final DownloadInfo downloadInfo = Downloader.getInstance(DownloadManager.getAppContext()).getDownloadInfo(notificationId);
                        // In wifiOnlyMode progress needs an extra gap: with notifyInterval 900 and
                        // the last throttled send at time t, progress is shown only after t+900.
                        // In both modes canNotifyProgress must allow it, and the progress time is
                        // recorded after showing.
                        if (isWifiOnlyMode()) {
                            if (downloadInfo != null && downloadInfo.canNotifyProgress()
                                    && System.currentTimeMillis() - getNextNotifyTime() > getNotifyInterval()) {
                                showNotification(DownloadNotificationService.this, notificationManager, notificationId, notification);
                                downloadInfo.setLastNotifyProgressTime();
                            }
                        } else {
                            if (downloadInfo != null && downloadInfo.canNotifyProgress()) {
                                showNotification(DownloadNotificationService.this, notificationManager, notificationId, notification);
                                downloadInfo.setLastNotifyProgressTime();
                            }
                        }
                    } else if (notifyType == -3 || notifyType == -2) {
                        // Types -3 and -2 are throttled in wifiOnlyMode. Otherwise they are shown
                        // after a short delay on the worker thread: 50 ms for -2 and 200 ms for
                        // -3.
                        if (isWifiOnlyMode()) {
                            throttleNotification(DownloadNotificationService.this, notificationManager, notificationId, notification);
                        } else {
                            // If the worker is gone by this point, the update is dropped.
                            if (getHandler(DownloadNotificationService.this) != null) {
                                getHandler(DownloadNotificationService.this).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNotification(DownloadNotificationService.this, notificationManager, notificationId, notification);
                                    }
                                }, notifyType == -2 ? 50 : 200);
                            }
                        }
                    } else {
                        // Any other type is throttled in wifiOnlyMode or shown at once.
                        if (isWifiOnlyMode()) {
                            throttleNotification(DownloadNotificationService.this, notificationManager, notificationId, notification);
                        } else {
                            showNotification(DownloadNotificationService.this, notificationManager, notificationId, notification);
                        }
                    }
                } else if (action.equals(StringDecoder.decode(""))) {
                    // Cancelling needs a real task id; cancelNotification also frees any slot the
                    // task holds.
                    if (notificationId != 0) {
                        cancelNotification(DownloadNotificationService.this, notificationManager, notificationId);
                    }
                } else if (action.equals(StringDecoder.decode(""))) {
                    try {
                        // A restart is tried only when the permission is granted and the active
                        // network is connected; any exception is printed and the intent is
                        // otherwise ignored.
                        if (DownloadUtils.hasPermission(DownloadNotificationService.this, StringDecoder.decode(""))) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) DownloadNotificationService.this.getSystemService(StringDecoder.decode(""));
                            if (connectivityManager == null) {
                                return;
                            }
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected()) {
                                // The filter list holds restartTaskFilter when it is non-empty,
                                // plus one fixed entry, and is passed to both restart calls.
                                List<String> preInstalledLastDownloadTask = new ArrayList<String>();
                                if (!TextUtils.isEmpty(DownloadConstants.restartTaskFilter)) {
                                    preInstalledLastDownloadTask.add(DownloadConstants.restartTaskFilter);
                                }
                                preInstalledLastDownloadTask.add(StringDecoder.decode(""));

                                Context context = getApplicationContext();
                                if (context != null) {
                                    Downloader.getInstance(context).restartAllFailedDownloadTasks(preInstalledLastDownloadTask);
                                    Downloader.getInstance(context).restartAllPauseReserveOnWifiDownloadTasks(preInstalledLastDownloadTask);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(StringDecoder.decode(""))
                        || action.equals(StringDecoder.decode(""))
                        || action.equals(StringDecoder.decode(""))
                        || action.equals(StringDecoder.decode(""))) {
                    // Any of these four actions pauses every download; failures are only printed.
                    try {
                        Downloader.getInstance(DownloadNotificationService.this).pauseAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Static accessors let the anonymous runnables reach instance state through an explicit
     * service reference.
     */
    public static AesUtils getHandler(DownloadNotificationService downloadNotificationService) {
        return downloadNotificationService.handler;
    }

    public static long getNotifyInterval() {
        return notifyInterval;
    }

    public static long getNextNotifyTime() {
        return nextNotifyTime;
    }

    /**
     * Static wrappers that forward to the private instance helpers below.
     */
    public static void cancelNotification(DownloadNotificationService downloadNotificationService, NotificationManager nm, int notificationId) {
        downloadNotificationService.cancelAndReplaceNotification(nm, notificationId);
    }

    public static void flushNotification(DownloadNotificationService downloadNotificationService, NotificationManager nm, int notificationId) {
        downloadNotificationService.showPendingNotification(nm, notificationId);
    }

    public static void showNotification(DownloadNotificationService downloadNotificationService, NotificationManager notificationManager, int notificationId, Notification notification) {
        downloadNotificationService.postNotification(notificationManager, notificationId, notification);
    }

    public static void throttleNotification(DownloadNotificationService downloadNotificationService, NotificationManager notificationManager, int notificationId, Notification notification) {
        downloadNotificationService.scheduleThrottledNotification(notificationManager, notificationId, notification);
    }

    public static boolean isWifiOnlyMode() {
        return wifiOnlyMode;
    }

    /**
     * Shows a notification, first trying to promote its task to a foreground service when
     * shouldPostNotification allows it.
     */
    private void postNotification(final NotificationManager nm, final int notificationId, final Notification notification) {
        if (shouldPostNotification(notificationId, notification)) {
            try {
                // The process check picks the slot: true uses secondaryNotifyId and false uses
                // primaryNotifyId. Promotion happens only when that slot is 0, meaning free.
                boolean isMainProc = DownloadManagerProxy.getInstance().getProcessType(notificationId) == 1 && !DownloadUtils.isDownloadProcess();
                boolean showTop = (!isMainProc && primaryNotifyId == 0) || (isMainProc && secondaryNotifyId == 0);
                if (showTop) {
                    DownloadServiceDelegate task = DownloadManagerProxy.getInstance().getServiceHandler(notificationId);
                    // The slot is claimed only when the task's service is running and not yet in
                    // the foreground; otherwise the case is logged and the slot stays free.
                    if (task.isServiceRunning() && !task.isForeground()) {
                        Logger2.info(TAG, StringDecoder.decode("") + notificationId + StringDecoder.decode("") + isMainProc);
                        if (isMainProc) {
                            secondaryNotifyId = notificationId;
                        } else {
                            primaryNotifyId = notificationId;
                        }
                        task.startForegroundNotification(notificationId, notification);
                    } else {
                        Logger2.info(TAG, StringDecoder.decode("") + isMainProc);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else if ((primaryNotifyId == notificationId || secondaryNotifyId == notificationId) && onlyOngoing
                && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
            // A slot holder that posts a non-ongoing notification while onlyOngoing is set loses
            // its slot before this post, which may pass the slot to another task.
            cancelAndReplaceNotification(nm, notificationId);
        }
        try {
            // lastNotifyTime only moves forward, so a future send time set by
            // scheduleThrottledNotification is kept. notify then runs on every path, promoted or
            // not, and its errors are ignored.
            long now = System.currentTimeMillis();
            if (lastNotifyTime < now) {
                lastNotifyTime = now;
            }
            //显示通知
            nm.notify(notificationId, notification);
        } catch (Throwable th) {
            // ignore
        }
    }

    /**
     * Shows a notification no sooner than notifyInterval after lastNotifyTime, merging repeated
     * updates for the same task.
     */
    private void scheduleThrottledNotification(final NotificationManager nm, final int notificationId, Notification notification) {
        synchronized (pendingNotifications) {
            // If a flush is already pending for this task, only its stored notification is
            // replaced. Bursts collapse to the latest update and no second delayed runnable is
            // queued.
            int idx = pendingNotifications.indexOfKey(notificationId);
            if (idx >= 0 && idx < pendingNotifications.size()) {
                pendingNotifications.setValueAt(idx, notification);
                return;
            }
        }
        // Example: notifyInterval 900 with lastNotifyTime 300 ms ago gives a 600 ms delay. A
        // lastNotifyTime still in the future makes the delay longer than the interval, and the cap
        // below limits it to 20000 ms.
        long sendTime = notifyInterval - (System.currentTimeMillis() - lastNotifyTime);
        if (sendTime <= 0) {
            sendTime = 0;
        }
        // 最多延迟20s
        if (sendTime > 20 * 1000) {
            sendTime = 20 * 1000;
        }
        // Both times move to the send time, so the next call measures its delay from when this
        // notification will appear, which spaces successive sends by the interval.
        lastNotifyTime = (nextNotifyTime = (System.currentTimeMillis() + sendTime));

        if (sendTime <= 0) {
            postNotification(nm, notificationId, notification);
        } else {
            // Without a worker, the delayed notification is dropped.
            if (handler != null) {
                synchronized (pendingNotifications) {
                    // The notification is stored before the runnable is queued, so the flush finds
                    // it.
                    pendingNotifications.put(notificationId, notification);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flushNotification(DownloadNotificationService.this, nm, notificationId);
                    }
                }, sendTime);
            }
        }
    }

    /**
     * Takes and removes the pending notification under the lock, then posts it outside the lock; a
     * missing entry means nothing is shown.
     */
    private void showPendingNotification(NotificationManager nm, int notificationId) {
        Notification notification;
        synchronized (pendingNotifications) {
            notification = pendingNotifications.get(notificationId);
            pendingNotifications.remove(notificationId);
        }

        if (notification != null) {
            postNotification(nm, notificationId, notification);
        }
    }

    /**
     * Cancels a task's notification. If the task held a slot, it also frees the slot, stops the
     * foreground state and tries to give the slot to another task.
     */
    private void cancelAndReplaceNotification(NotificationManager nm, int notificationId) {
        boolean isMainProc;
        if (primaryNotifyId == notificationId || secondaryNotifyId == notificationId) {
            // isMainProc records which slot was freed, with the same meaning as the process check
            // in postNotification.
            if (primaryNotifyId == notificationId) {
                primaryNotifyId = 0;
                isMainProc = false;
            } else {
                secondaryNotifyId = 0;
                isMainProc = true;
            }

            try {
                DownloadServiceDelegate task = DownloadManagerProxy.getInstance().getServiceHandler(notificationId);
                // A holder that was not in the foreground disables promotion for the rest of the
                // process, which also ends this method before any handover.
                if (!task.isForeground()) {
                    notifyEnabled = false;
                    Logger2.warn(TAG, StringDecoder.decode("") + notificationId + StringDecoder.decode("") + isMainProc);
                }
                Logger2.info(TAG, StringDecoder.decode("") + notificationId + StringDecoder.decode("") + isMainProc);
                task.stopForegroundService(false);
            } catch (Throwable th) {
                th.printStackTrace();
            }

            try {
                // Cancel errors are ignored so the handover below still runs.
                nm.cancel(notificationId);
            } catch (Throwable th) {
                // ignore
            }

            if (!notifyEnabled) {
                return;
            }
            try {
                // Scans from the highest index down for a visible task that holds no slot and
                // whose process check matches the freed slot; the first match wins.
                SparseArray<TaskNotification> items = NotificationDispatcher.getInstance().getItems();
                TaskNotification item = null;

                // 寻找同一进程中另一个可见的通知来顶替
                if (items != null) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        TaskNotification candidate = items.valueAt(i);
                        if (candidate == null) {
                            continue;
                        }
                        int taskId = candidate.getTaskId();
                        if (taskId != notificationId && taskId != primaryNotifyId && taskId != secondaryNotifyId && candidate.isVisible()) {
                            boolean itemIsNotMainProc = DownloadManagerProxy.getInstance().getProcessType(candidate.getTaskId()) == 1 && !DownloadUtils.isDownloadProcess();
                            if (itemIsNotMainProc == isMainProc) {
                                item = candidate;
                                break;
                            }
                        }
                    }
                }

                if (item != null) {
                    int taskId = item.getTaskId();
                    try {
                        // The chosen task's current notification is cancelled, and then it is
                        // asked to refresh through onStatusUpdated, with fromLastest true when its
                        // status is 1.
                        nm.cancel(taskId);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    boolean isDownloaded = Downloader.getInstance(this).getStatus(taskId) == 1;
                    Logger2.info(TAG, StringDecoder.decode("") + taskId);

                    item.onStatusUpdated(null, isDownloaded);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else {
            try {
                // Tasks without a slot just have their notification cancelled.
                nm.cancel(notificationId);
            } catch (Throwable th) {
                // ignore
            }
        }
    }

    /**
     * Decides whether a task may be promoted to the foreground; false still lets postNotification
     * show the notification normally.
     */
    private boolean shouldPostNotification(int notificationId, Notification notification) {
        if (!notifyEnabled) {
            return false;
        }
        // No promotion for a task that already holds a slot, or when both slots are nonzero, that
        // is taken or off.
        if (primaryNotifyId == notificationId || secondaryNotifyId == notificationId) {
            return false;
        }
        if (primaryNotifyId != 0 && secondaryNotifyId != 0) {
            return false;
        }
        if (onlyOngoing && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
            return false;
        }
        // From API 26 on, only notifications with a non-empty channel id qualify.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !TextUtils.isEmpty(notification.getChannelId());
    }
}
