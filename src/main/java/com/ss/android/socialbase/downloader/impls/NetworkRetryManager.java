/*
 * Tracks retry state for each failed download, keyed by task id, and decides when and how each one
 * is restarted. A failure enters through onDownloadError and retryDownload, which queues the task
 * and then either calls the static RetryListener or posts a delayed handler message whose what is
 * the task id. Network callbacks and foreground or background changes call scheduleRetry, which
 * posts a batch message; retryPendingTasks then picks eligible states on the executor. Work for a
 * single task ends in retryTaskById, which either drops the state, restarts the download or sends
 * it back to retryDownload. The main-thread handler and executor threads share taskStates and
 * pendingCount, and taskStates is guarded by locking on itself.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadStatusChangeListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.LengthMismatchException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 网络状态监听管理器
 * 用于监听网络变化，动态调整下载重试策略
 */
public class NetworkRetryManager implements Handler.Callback, ForegroundMonitor.ForegroundListener {


    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    public static volatile NetworkRetryManager instance;

    /**
     * Read when each state is created, so autoRetryEnabled is only true for states created while a
     * listener is set. When it is true, retryDownload calls onRetry and posts no handler message.
     */
    public static RetryListener listener;
    // 最后一次重试调度时间（用于限流）
    public long lastRetryTime;
    // 批量重试消息的 what
    private final static int RETRY_CODE = 0;
    /**
     * Must be assigned before registerNetworkCallback2 runs, because its executor task reads this
     * field.
     */
    public final Context context;
    /**
     * Runs on the main looper with this class as callback. Message what is either RETRY_CODE for a
     * batch retry or a task id for a single delayed retry.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    // 存储任务重试状态
    public final SparseArray<RetryTaskState> taskStates = new SparseArray<>();
    // 网络类型监听器
    public ConnectivityManager connectivityManager;
    // 待重试任务数量
    public int pendingCount = 0;
    // 网络监控是否可用（仅在下载进程中启用）
    public final boolean networkMonitorEnabled;

    /**
     * The foreground listener is registered here, so onForeground and onBackground can drive batch
     * retries as soon as the singleton exists.
     */
    public NetworkRetryManager() {
        context = DownloadManager.getAppContext();
        // 注册网络变化监听
        registerNetworkCallback2();
        // 检查是否在下载进程中
        networkMonitorEnabled = DownloadUtils.isDownloadProcess();
        // 注册前后台切换监听器
        ForegroundMonitor.getInstance().addListener(this);
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * racing threads from both constructing one.
     */
    public static NetworkRetryManager getInstance() {
        if (instance == null) {
            synchronized (NetworkRetryManager.class) {
                if (instance == null) {
                    instance = new NetworkRetryManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册网络类型变化监听
     */

    private void registerNetworkCallback2() {
        // The callback is registered only when this setting equals 1. With the default 0,
        // connectivityManager stays null until getCurrentNetworkType fetches it lazily.
        if (DownloadSettings.getEmptyInstance().getIntOr(StringDecoder.decodeString(""), 0) != 1) {
            return;
        }
        // Looking up the system service and registering the callback happen on the executor, not
        // on the caller's thread.
        DownloadManager.getThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null) {
                        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                                .getSystemService(StringDecoder.decodeString(""));
                        // A request built with no extra options, so onAvailable fires for networks
                        // matching the platform's default capabilities.
                        connectivityManager.registerNetworkCallback(
                                new NetworkRequest.Builder().build(),
                                new ConnectivityManager.NetworkCallback() {
                                    @Override
                                    public void onAvailable(Network network) {
                                        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                                        // A forced call that skips the 10 second throttle and
                                        // passes 1 as the preferred network type, so only states
                                        // whose requiredNetworkType is at least 1 qualify.
                                        scheduleRetry(1, true);
                                    }
                                });
                    }
                } catch (Exception ignored) {
                    // Failures here only mean no callback, and retries then rely on the other
                    // triggers.
                    ignored.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取当前网络类型
     */
    private int getCurrentNetworkType() {
        // Returns 2 for connected Wi-Fi, 1 for any other connected network and 0 for no connection
        // or any exception. Callers compare against these values: 0 stops batch retries and
        // pausedOnWifi needs 2.
        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decodeString(""));
            }

            // The connection state is read fresh on every call rather than cached.
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
            // 忽略异常，返回无网络
        }
        return 0;
    }

    /**
     * Handler回调 - 统一处理重试消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // In batch messages, arg1 carries the preferred network type and arg2 the forced flag (1
        // or 0). Returning true marks every message as handled.
        if (msg.what == RETRY_CODE) {
            // 处理待重试任务集合
            retryPendingTasks(msg.arg1, msg.arg2 == 1);
        } else {
            // 单个任务重试
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + msg.what);
            // Moved off the main thread because retryTaskById queries the downloader and may
            // restart the task.
            retryTaskAsync(msg.what);
        }
        return true;
    }

    /**
     * 处理待重试的任务
     */
    private void retryPendingTasks(int networkType, boolean retryAnyway) {
        // Runs on the executor. The message arguments are captured in the closure.
        DownloadManager.getThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is queued, so the network is not even checked.
                    if (pendingCount <= 0) {
                        return;
                    }
                    int networkTypeNow = getCurrentNetworkType();
                    // Without a network, states stay queued and a later trigger picks them up.
                    if (networkTypeNow == 0) {
                        return; // 没有网络则直接返回
                    }
                    //found all item to retry
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + pendingCount);
                    long currentTime = System.currentTimeMillis();
                    ArrayList<RetryTaskState> needRetrySet = new ArrayList<>();
                    // Eligible states are collected under the lock and retried afterwards, so
                    // downloader calls in retryTaskById happen without holding taskStates.
                    synchronized (taskStates) {
                        for (int i = 0; i < taskStates.size(); i++) {
                            RetryTaskState state = taskStates.valueAt(i);
                            // The preferred type from the message and the live type are checked
                            // separately: one filters by requiredNetworkType, the other by
                            // pausedOnWifi.
                            if (state != null &&
                                    state.shouldRetry(currentTime, networkType, networkTypeNow, retryAnyway)) {
                                // 如果是因为网络改变的重试，则重置休眠时间
                                if (retryAnyway) {
                                    // A forced batch brings currentDelay back to baseDelay, so
                                    // later backoff starts over from the base.
                                    state.resetDelay();
                                }
                                needRetrySet.add(state);
                            }
                        }
                    }
                    //actually retry
                    if (needRetrySet.size() > 0) {
                        for (RetryTaskState state : needRetrySet) {
                            // autoRetry is false here, so this call itself does not grow the delay
                            // in the restart branch.
                            retryTaskById(state.taskId, networkTypeNow, false);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * 下载错误回调，触发重试
     */
    public void onDownloadError(DownloadInfo downloadInfo) {
        // Only downloads whose MIME type equals TARGET_MIME_TYPE are considered. An empty constant
        // turns this path off completely.
        if (downloadInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(DownloadConstants.TARGET_MIME_TYPE) && DownloadConstants.TARGET_MIME_TYPE.equals(downloadInfo.getMimeType())) {
            // Either flag makes the retry wait for Wi-Fi through pausedOnWifi, and also blocks the
            // timer path in retryDownload.
            boolean isPauseOnWifi = downloadInfo.isOnlyWifi() || downloadInfo.isPauseReserveOnWifi();
            int networkType = getCurrentNetworkType();
            retryDownload(downloadInfo, isPauseOnWifi, networkType);

        }
    }


    /**
     * 前台回调
     */
    @Override
    public void onForeground() {
        // The values 3, 4 and 5 from these callbacks act as minimum levels. For a state with
        // requiredNetworkType 4, onForeground (3) can retry it but onNetworkChanged (5) cannot.
        scheduleRetry(3, false);
    }

    /**
     * 后台切换回调
     */
    @Override
    public void onBackground() {
        scheduleRetry(4, false);
    }

    /**
     * 网络变化回调
     */
    public void onNetworkChanged() {
        scheduleRetry(5, false);
    }

    /**
     * 网络变为可用回调
     */
    public void onNetworkAvailable() {
        // Forced like onAvailable, so it cancels any pending batch message and bypasses the
        // throttle.
        scheduleRetry(2, true);
    }

    /**
     * Needs a recorded failure exception, and does nothing without one. It is called from
     * onDownloadError and again from retryTaskById when an immediate restart is not possible.
     */
    private void retryDownload(DownloadInfo downloadInfo, boolean wifiOnly, int networkType) {
        BaseException baseException = downloadInfo.getFailedException();
        if (baseException == null) {
            return;
        }
        RetryTaskState state = getOrCreateTaskState(downloadInfo.getId());
        // The cap compares with a strict greater-than here, while shouldRetry uses
        // greater-or-equal, so these paths stop at different counts.
        int retryCount = RetryTaskState.getRetryCount(state);
        if (retryCount > state.maxRetryCount) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + state.taskId + StringDecoder.decodeString("") + RetryTaskState.getRetryCount(state) + StringDecoder.decodeString("") + state.maxRetryCount);
            return;
        }
        int errorCode = baseException.getErrorCode();
        // The task is retryable if the utility checks accept the error, or if it is paused while
        // reserved for Wi-Fi. Otherwise the per-task allowedErrorCodes list from config is
        // consulted.
        boolean retryable = DownloadUtils.isRetryableError(baseException) || DownloadUtils.isRecoverableError(baseException) || (downloadInfo.statusInPause() && downloadInfo.isPauseReserveOnWifi());
        if (!retryable) {
            retryable = isRetryableError(state, errorCode);
            if (retryable) {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + state.taskId + StringDecoder.decodeString("") + errorCode);
            }
        }
        if (!retryable) {
            return;
        }
        // Recorded so that shouldRetry holds this task back until the live network type is 2.
        RetryTaskState.setPausedOnWifi(state, wifiOnly);
        // The inRetryQueue flag makes pendingCount count each task once, even when errors repeat
        // before a retry runs.
        synchronized (taskStates) {
            if (!RetryTaskState.isInRetryQueue(state)) {
                RetryTaskState.setInRetryQueue(state, true);
                pendingCount++;
            }
        }
        // Read before increaseDelay, so the listener gets the current value. With a base of 60000
        // ms and an increment of 60000 ms, the first onRetry receives 60000 and the next 120000.
        int delay = state.getDelay();
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + state.taskId + StringDecoder.decodeString("") + delay + StringDecoder.decodeString("") + pendingCount);
        if (state.autoRetryEnabled) {
            // Without a network the delay is reset for the next round. The value already passed to
            // onRetry in this call is unchanged.
            if (networkType == 0) {
                state.resetDelay();
            }
            if (listener != null) {
                listener.onRetry(downloadInfo, delay, wifiOnly, networkType);
            }
            // The counters and timestamp advance on this path only inside the download process.
            if (networkMonitorEnabled) {
                state.setLastRetryTime(System.currentTimeMillis());
                state.incrementRetryCount();
                state.increaseDelay();
            }
        } else {
            // Tasks waiting for Wi-Fi get no timer and are only picked up by batch retries once
            // Wi-Fi is present.
            if (wifiOnly) {
                return;
            }
            // Clearing earlier messages for this id keeps at most one pending timer per task. When
            // it fires, handleMessage calls retryTaskAsync.
            handler.removeMessages(downloadInfo.getId());
            handler.sendEmptyMessageDelayed(downloadInfo.getId(), delay);
        }
    }


    /**
     * 调度重试操作（带防抖机制）
     * 10秒内的非强制重复请求会被忽略
     */
    private void scheduleRetry(int networkType, boolean retryAnyway) {
        // Skips scheduling when nothing is queued.
        if (pendingCount <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Locking on this guards lastRetryTime. Unforced calls within 10000 ms of the last
        // scheduled one are dropped: for example, a call at t=0 is scheduled, one at t=4000 is
        // dropped and one at t=12000 is scheduled.
        synchronized (this) {
            if (!retryAnyway && currentTime - lastRetryTime < 10 * 1000) {
                return;
            } else {
                lastRetryTime = currentTime;
            }
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + networkType + StringDecoder.decodeString("") + retryAnyway + StringDecoder.decodeString(""));

        // A forced call replaces any batch message already waiting with its own arguments.
        if (retryAnyway) {
            handler.removeMessages(RETRY_CODE);
        }
        Message msg = Message.obtain();
        msg.what = RETRY_CODE;
        msg.arg1 = networkType;
        msg.arg2 = retryAnyway ? 1 : 0;
        // The batch runs 2 seconds later, on the main looper.
        handler.sendMessageDelayed(msg, 2 * 1000);
    }

    /**
     * Entry point for timer-driven single retries. autoRetry true makes each pass grow the task's
     * delay.
     */
    public void retryTaskAsync(final int taskId) {
        DownloadManager.getThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    retryTaskById(taskId, getCurrentNetworkType(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重试指定任务
     */
    private void retryTaskById(int taskId, int currentNetworkType, boolean autoRetry) {
        // Status decides the outcome: the state is removed when the download is missing or its
        // status is -3 or -4, listeners are notified for -5 or a Wi-Fi reserved pause, only -1 is
        // retried, and other statuses are left alone.
        if (context == null) {
            return;
        }
        RetryTaskState state;
        // The task is dequeued under the lock before any outcome, and pendingCount is clamped so
        // it never goes below zero.
        synchronized (taskStates) {
            state = taskStates.get(taskId);
            if (state == null) {
                return;
            }
            if (RetryTaskState.isInRetryQueue(state)) {
                RetryTaskState.setInRetryQueue(state, false);
                pendingCount--;
                if (pendingCount < 0) {
                    pendingCount = 0;
                }
            }
        }

        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + taskId + StringDecoder.decodeString("") + RetryTaskState.getRetryCount(state) + StringDecoder.decodeString("") + pendingCount);

        DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(taskId);
        if (downloadInfo == null) {
            // Without download info there is nothing to retry, so the state is dropped.
            removeTaskState(taskId);
            return;
        }
        Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + taskId);

        final int status = downloadInfo.getRealStatus();
        if (status == -3 || status == -4) {
            removeTaskState(taskId);
            return;
        }

        // For status -5, or -2 with a Wi-Fi reserved pause, listeners get the status codes shown
        // and the state is removed instead of restarting.
        if (status == -5 || (status == -2 && downloadInfo.isPauseReserveOnWifi())) {
            if (status == -2) {
                ReserveWifiStatusListener reserveWifiStatusListener = Downloader.getInstance(DownloadManager.getAppContext()).getReserveWifiStatusListener();
                if (reserveWifiStatusListener != null) {
                    reserveWifiStatusListener.onStatusChanged(downloadInfo, 4, 3);
                }
            }
            DownloadStatusChangeListener downloadStatusChangeListener = DownloadManager.getDownloadStatusChangeListener();
            if (downloadStatusChangeListener != null) {
                downloadStatusChangeListener.onStatusChanged(Collections.singletonList(downloadInfo), 3);
            }
            removeTaskState(taskId);
            return;
        }

        // Any other non-failed status returns here and keeps its state, but the task is no longer
        // queued.
        if (status != -1) {
            return;
        }
        //if network is available, try auto retry, else continue only when auto retry is enabled
        boolean canAutoRetry;
        // With no network, only auto-retry tasks continue. They go to retryDownload, which hands
        // them back to the listener.
        if (currentNetworkType == 0) {
            if (!state.autoRetryEnabled) {
                return;
            }
            canAutoRetry = false;
        } else {
            canAutoRetry = true;
        }
        BaseException baseException = downloadInfo.getFailedException();
        // Storage space is checked only for errors the utility considers retryable. Other errors
        // with a network still restart.
        if (canAutoRetry && DownloadUtils.isRetryableError(baseException)) {
            canAutoRetry = canRetryWithSpace(downloadInfo, baseException);
        }
        // 增加重试次数
        state.incrementRetryCount();
        if (canAutoRetry) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + state.taskId);
            state.setLastRetryTime(System.currentTimeMillis());
            if (autoRetry) {
                state.increaseDelay();
            }
            // Copies the attempt count onto the download info before the restart.
            downloadInfo.setRetryScheduleCount(RetryTaskState.getRetryCount(state));
            // Re-checks the stored status just before restarting, after the listener and network
            // checks above.
            if (downloadInfo.getStatus() == -1) {
                Downloader.getInstance(context).restart(downloadInfo.getId());
            }
        } else {
            if (autoRetry) {
                state.increaseDelay();
            }
            boolean isPauseOnWifi = downloadInfo.isOnlyWifi() || downloadInfo.isPauseReserveOnWifi();
            // Sends the task back through retryDownload, which re-queues it, checks the cap and
            // applies the new delay.
            retryDownload(downloadInfo, isPauseOnWifi, currentNetworkType);
        }
    }

    /**
     * 创建任务状态
     */
    private RetryTaskState createTaskState(int taskId) {
        // Settings are read per task id. Count, base delay and increment default to 60 and are
        // given in seconds, then converted to milliseconds. A base of 2 becomes 2000 ms, and the
        // constructor then raises it to 3000.
        DownloadSettings setting = DownloadSettings.getForId(taskId);
        int limitNetworkState = setting.getIntOr(StringDecoder.decodeString(""), 0);
        JSONObject config = setting.getJsonObject(StringDecoder.decodeString(""));
        int maxRetryCount = 60;
        int baseDelay = 60;
        int delayIncrement = 60;
        boolean autoRetry = false;
        int[] allowedErrorCodes = null;
        if (config != null) {
            maxRetryCount = config.optInt(StringDecoder.decodeString(""), 60);
            baseDelay = config.optInt(StringDecoder.decodeString(""), 60);
            delayIncrement = config.optInt(StringDecoder.decodeString(""), 60);
            // Needs both a listener present at this moment and the config flag equal to 1.
            autoRetry = listener != null && config.optInt(StringDecoder.decodeString(""), 0) == 1;
            // A malformed list becomes null, which means no extra retryable error codes.
            allowedErrorCodes = parseIntArray(config.optString(StringDecoder.decodeString("")));
        }
        baseDelay *= 1000;
        delayIncrement *= 1000;
        return new RetryTaskState(taskId, limitNetworkState, maxRetryCount, baseDelay, delayIncrement, autoRetry, allowedErrorCodes);
    }

    /**
     * 移除任务状态（完成/取消/删除时调用）
     */
    private void removeTaskState(int taskId) {
        // Only the map entry is removed; pendingCount is left unchanged.
        synchronized (taskStates) {
            taskStates.remove(taskId);
        }
    }

    /**
     * 获取或创建任务状态
     */
    private RetryTaskState getOrCreateTaskState(int taskId) {
        // The second lookup inside the lock keeps two racing callers from creating two states for
        // one id.
        RetryTaskState state = taskStates.get(taskId);
        if (state == null) {
            synchronized (taskStates) {
                state = taskStates.get(taskId);
                if (state == null) {
                    state = createTaskState(taskId);
                }
                taskStates.put(taskId, state);
            }
        }
        return state;
    }


    /**
     * 判断错误码是否需要重试
     */
    private boolean isRetryableError(RetryTaskState state, int errorCode) {
        // A null or empty list means no extra error codes are allowed.
        if (state.allowedErrorCodes == null || state.allowedErrorCodes.length == 0) {
            return false;
        }
        for (int code : state.allowedErrorCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析分隔的整数数组
     */
    private int[] parseIntArray(String input) {
        // Returns null for empty input or for any entry that fails to parse. For example, one
        // non-numeric part drops the whole list.
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            String[] parts = input.split(StringDecoder.decodeString(""));
            if (parts.length <= 0) {
                return null;
            }
            int[] data = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                data[i] = Integer.parseInt(parts[i]);
            }
            return data;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 设置重试监听器
     */
    public static void setRetryListener(RetryListener retryListener) {
        // Only states created after this call see the new listener, because autoRetryEnabled is
        // fixed at construction.
        listener = retryListener;
    }

    /**
     * 在自动重试前强制检查存储空间是否足够
     */
    private boolean canRetryWithSpace(DownloadInfo downloadInfo,
                                      BaseException baseException) {
        // 获取可用空间（兼容异常情况）
        long availableSpace = 0;
        // If the query throws, available space stays 0, which leads to the separate flag checked
        // near the end.
        try {
            availableSpace = DownloadUtils.getAvailableSpace(downloadInfo.getTempPath());
        } catch (BaseException e) {
            e.printStackTrace();
        }

        // 计算本次需要的空间
        long requiredSpace = baseException instanceof LengthMismatchException ? ((LengthMismatchException) baseException).getActualLength() : (downloadInfo.getTotalBytes() - downloadInfo.getCurBytes());

        // Required space is the exception's actual length for a length mismatch, otherwise the
        // remaining bytes. For example, 500 MB total with 200 MB done needs 300 MB.
        if (availableSpace < requiredSpace) {
            DownloadSettings setting = DownloadSettings.getForId(downloadInfo.getId());
            // With too little space, a retry is only possible when this setting equals 1.
            int checkDiskSpace = setting.getIntOr(StringDecoder.decodeString(""), 0);
            //means user hope to limit retry if disk in danger
            if (checkDiskSpace == 1) {
                // Known space is compared with a reserve in MB, default 100. 150 MB available
                // leaves 50 MB and allows the retry, while 80 MB leaves -20 MB and blocks it.
                if (availableSpace > 0) {
                    int reservedSpaceMb = setting.getIntOr(StringDecoder.decodeString(""), 100);
                    if (reservedSpaceMb > 0) {
                        long available = availableSpace - reservedSpaceMb * 1024L * 1024L;
                        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + DownloadUtils.b2M(availableSpace) + StringDecoder.decodeString("") + reservedSpaceMb + StringDecoder.decodeString("") + DownloadUtils.b2M(available) + StringDecoder.decodeString(""));
                        if (available <= 0) {
                            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            return false;
                        }
                    }
                    return true;
                }
                // Reached when available space is 0 or unknown. Here a second setting equal to 1
                // still allows the retry.
                if (setting.getIntOr(StringDecoder.decodeString(""), 0) == 1) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 任务重试状态
     */
    public static class RetryTaskState {

        // 任务ID
        public final int taskId;
        // 需求网络类型
        public final int requiredNetworkType;
        // 是否自动重试
        public final boolean autoRetryEnabled;
        // 允许重试的错误码
        public final int[] allowedErrorCodes;
        // 最大重试次数
        public final int maxRetryCount;
        // 基础延迟时间（毫秒）
        public final int baseDelay;
        // 延迟增量（毫秒）
        public final int delayIncrement;
        // 当前重试次数
        public int retryCount;
        // 当前重试延迟
        public int currentDelay;
        // 上次重试时间
        public long lastRetryTime;
        // 是否在重试队列中
        public boolean inRetryQueue;
        // 是否等待WIFI重试
        public boolean pausedOnWifi;

        /**
         * Delays are in milliseconds and clamped to at least 3000 for the base and 5000 for the
         * increment. currentDelay starts at the base.
         */
        public RetryTaskState(int taskId, int requiredNetworkType, int maxRetryCount, int baseDelay, int delayIncrement, boolean autoRetryEnabled, int[] allowedErrorCodes) {
            if (baseDelay < 3000) {
                baseDelay = 3000;
            }
            if (delayIncrement < 5000) {
                delayIncrement = 5000;
            }
            this.taskId = taskId;
            this.requiredNetworkType = requiredNetworkType;
            this.maxRetryCount = maxRetryCount;
            this.baseDelay = baseDelay;
            this.delayIncrement = delayIncrement;
            this.autoRetryEnabled = autoRetryEnabled;
            this.allowedErrorCodes = allowedErrorCodes;
            this.currentDelay = baseDelay;
        }

        /**
         * These static helpers read and write the fields without the instance lock.
         */
        public static int getRetryCount(RetryTaskState retryTaskState) {
            return retryTaskState.retryCount;
        }

        public static boolean isInRetryQueue(RetryTaskState retryTaskState) {
            return retryTaskState.inRetryQueue;
        }

        /**
         * 重置延迟时间
         */
        public void resetDelay() {
            // Brings backoff back to the base. Called for forced batches and when no network is
            // present.
            this.currentDelay = baseDelay;
        }


        public int getDelay() {
            return currentDelay;
        }

        public static boolean setPausedOnWifi(RetryTaskState retryTaskState, boolean wifiOnly) {
            retryTaskState.pausedOnWifi = wifiOnly;
            return wifiOnly;
        }

        public static boolean setInRetryQueue(RetryTaskState retryTaskState, boolean inQueue) {
            retryTaskState.inRetryQueue = inQueue;
            return inQueue;
        }

        /**
         * Checks run in order: the task is queued, requiredNetworkType is at least the preferred
         * type, the count is below the cap, and Wi-Fi is present if pausedOnWifi. Finally the call
         * must be forced or at least baseDelay must have passed since lastRetryTime, which starts
         * at 0 so the first check passes.
         */
        public boolean shouldRetry(long currentTime, int preferNetworkType, int currentNetworkType, boolean retryAnyway) {
            if (!inRetryQueue) {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return false;
            }
            if (requiredNetworkType < preferNetworkType) {
                return false;
            }
            if (retryCount >= maxRetryCount) {
                return false;
            }
            if (pausedOnWifi) {
                if (currentNetworkType != 2) {
                    return false;
                }
            }
            return retryAnyway || (currentTime - lastRetryTime >= baseDelay);
        }

        /**
         * These mutators are synchronized on the state itself, so concurrent increments from the
         * main thread and the executor are not lost.
         */
        public synchronized void incrementRetryCount() {
            retryCount++;
        }

        public synchronized void increaseDelay() {
            this.currentDelay += delayIncrement;
        }

        public synchronized void setLastRetryTime(long lastTime) {
            this.lastRetryTime = lastTime;
        }
    }

    /**
     * 重试监听器接口
     */
    public interface RetryListener {
        /**
         * Receives the delay in milliseconds, the Wi-Fi wait flag and the network type as 0, 1 or
         * 2 from getCurrentNetworkType.
         */
        void onRetry(DownloadInfo downloadInfo, long delay, boolean pausedOnWifi, int networkType);
    }
}
