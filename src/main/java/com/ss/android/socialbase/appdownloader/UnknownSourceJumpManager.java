/*
 * Serializes requests to open the installer for downloaded files, keyed by download id.
 * enqueueJump either calls AppInstaller.installDownloadedFile at once through jumpNow or puts the
 * id on pendingQueue. drainQueue later takes one id at a time, launches it on the main thread and
 * reschedules itself; the foreground listener and onDownloadStart also trigger it. The single
 * instance shares the queue, the running flag, and the lastLaunchTime and lastScheduleTime stamps
 * that throttle launches.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.text.StringDecoder;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 未知来源安装跳转管理器
 * 串行队列 + 前后台感知 + 延迟补发
 */
public class UnknownSourceJumpManager {

    /**
     * isRecentlyLaunched compares against this gap. drainQueue reschedules itself after twenty
     * times it, 20000 ms.
     */
    private static final long MIN_JUMP_INTERVAL_MS = 1000;

    public final Queue<Integer> pendingQueue = new ArrayDeque<>();
    /**
     * Set true when jumpNow gets result 1 and cleared only when drainQueue finds the queue empty.
     * While it is true, enqueueJump queues instead of launching immediately.
     */
    public boolean running = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable drainRunnable = new Runnable() {
        @Override
        public void run() {
            drainQueue();
        }
    };

    public long lastLaunchTime;

    public long lastScheduleTime;

    // 前后台感知
    {
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                if (pendingQueue.isEmpty()) {
                    return;
                }
                long foregroundDelay = DownloadSettings.getEmptyInstance()
                        .getLongOr(StringDecoder.decodeString(""),
                                120000L);
                // Throttles foreground drains by lastScheduleTime. With the 120000 ms default and
                // 30000 ms elapsed, one drain is posted 90000 ms later unless one is already
                // pending. Only after the full delay has passed does it restamp and drain at once.
                long elapsed = System.currentTimeMillis() - lastScheduleTime;
                if (elapsed < foregroundDelay) {
                    if (!mainHandler.hasCallbacks(drainRunnable)) {
                        mainHandler.postDelayed(drainRunnable, foregroundDelay - elapsed);
                    }
                    return;
                }
                lastScheduleTime = System.currentTimeMillis();
                drainQueue();
            }

            @Override
            public void onBackground() {
            }
        });
    }

    public SoftReference<JumpUnknownSourceActivity> activityRef;

    private UnknownSourceJumpManager() {
    }

    public static class SingletonHolder {
        public static final UnknownSourceJumpManager INSTANCE = new UnknownSourceJumpManager();

        /**
         * The holder class defers creating INSTANCE, and with it the listener registration in the
         * instance initializer, until getInstance first runs. JVM class initialization makes that
         * creation happen once.
         */
        public static UnknownSourceJumpManager getInstance() {
            return INSTANCE;
        }
    }

    public void setActivity(JumpUnknownSourceActivity activity) {
        // Held through a SoftReference so this manager does not keep the Activity alive on its
        // own. takeActivity hands it out once.
        this.activityRef = new SoftReference<>(activity);
    }

    public static UnknownSourceJumpManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 请求入队（安装串行化）
     *
     * @param force true=强制，立即跳转；false=可中断导流，先入队
     */
    public int enqueueJump(Context context, int downloadId, boolean force) {
        // A forced request skips every check below, including the 1000 ms throttle, and returns
        // the installer's own result.
        if (force) {
            return jumpNow(context, downloadId, force);
        }

        // 跳转过于频繁（1000ms 内重复调用）→ 延迟重试
        if (isRecentlyLaunched()) {
            // Within 1000 ms of the last launch, the whole call is retried 1000 ms later with the
            // same arguments and 1 is returned now. The retry runs every check again.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enqueueJump(context, downloadId, force);
                }
            }, 1000);
            return 1;
        }

        // 前台跳过入队
        if (ForegroundMonitor.getInstance().isForeground()) {
            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            return jumpNow(context, downloadId, force);
        }

        // 满足 InstallHelper 条件时不再跳转
        if (InstallHelper.isInstallEnabled()) {
            // When InstallHelper reports installs enabled, the request is dropped rather than
            // queued and still returns 1.
            return 1;
        }

        // supportInstall is true only below API 29 (Q). From API 29 on, a background request is
        // always queued here, and drainQueue waits for the foreground.
        final boolean supportInstall = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        // 首个请求且无运行中任务且设备 API < 29 → 立即跳转
        if (pendingQueue.isEmpty() && !running && supportInstall) {
            return jumpNow(context, downloadId, force);
        }

        // 安全网：队列上限
        int maxSize = DownloadSettings.getEmptyInstance().getIntOr(StringDecoder.decodeString(""), 3);
        // 丢弃最旧的
        synchronized (pendingQueue) {
            // Trimming runs before the new id is offered. With the default cap of 3, a queue
            // holding 5 ids drops the two oldest, and the offer below can then bring it to 4.
            while (pendingQueue.size() > maxSize) {
                pendingQueue.poll();
            }
        }

        if (supportInstall) {
            // Below API 29, any pending drain is replaced by one after the per-download interval,
            // 20000 ms by default, so each new enqueue pushes the drain later.
            mainHandler.removeCallbacks(drainRunnable);
            long retryInterval = DownloadSettings.getForId(downloadId)
                    .getLongOr(StringDecoder.decodeString(""), 20000);
            mainHandler.postDelayed(drainRunnable, retryInterval);
        }

        // 入队
        synchronized (pendingQueue) {
            // An id already waiting is not added twice, though 1 is still returned.
            if (!pendingQueue.contains(downloadId)) {
                pendingQueue.offer(downloadId);
            }
            return 1;
        }
    }

    private int jumpNow(Context context, int downloadId, boolean force) {
        int result = AppInstaller.installDownloadedFile(context, downloadId, force);
        // running is set only on result 1, but lastLaunchTime is stamped on every attempt,
        // including failed ones.
        if (result == 1) {
            running = true;
        }
        lastLaunchTime = System.currentTimeMillis();
        return result;
    }

    private boolean isRecentlyLaunched() {
        return System.currentTimeMillis() - lastLaunchTime < MIN_JUMP_INTERVAL_MS;
    }

    /**
     * 取出队列头部，尝试跳转
     */
    private void drainQueue() {
        // API 29 及以上仅在前台时跳转
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ForegroundMonitor.getInstance().isForeground()) {
            return;
        }
        final Integer nextType;
        synchronized (pendingQueue) {
            nextType = pendingQueue.poll();
        }
        // Cancels any drain already posted, so the reschedule below leaves at most one pending.
        mainHandler.removeCallbacks(drainRunnable);
        if (nextType != null) {
            final Context context = DownloadManager.getAppContext();
            // Off the main thread, the launch is posted to mainHandler and happens after this
            // method returns. On the main thread it runs inline.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        jumpNow(context, nextType, false);
                    }
                });
            } else {
                jumpNow( context, nextType, false);
            }
            // 延迟重试排空队列
            mainHandler.postDelayed(drainRunnable, MIN_JUMP_INTERVAL_MS * 20);
        } else {
            // An empty poll ends the run, which lets the next eligible enqueueJump below API 29
            // launch immediately.
            running = false;
        }
    }

    /**
     * 尝试取出下一个任务跳转
     */
    public void onDownloadStart(DownloadInfo info, String from) {
        // Returns for a null info or an empty from. Otherwise it drains without looking at what
        // info holds.
        if (info == null || TextUtils.isEmpty(from)) {
            return;
        }
        drainQueue();
    }

    /**
     * 取出 Activity，用后清空软引用
     */
    public JumpUnknownSourceActivity takeActivity() {
        JumpUnknownSourceActivity activity =
                activityRef == null ? null : activityRef.get();
        // Clearing the field makes each stored Activity retrievable once. A second call, or a call
        // after the soft reference was cleared, returns null.
        activityRef = null;
        return activity;
    }
}
