/*
 * Keeps the time the app last came to the foreground and answers delayed callbacks with whether
 * that return is recent. One instance, created through InstanceHolder, registers itself with
 * ForegroundMonitor in its constructor, so each foreground event refreshes lastTimeMillis.
 */
package com.ss.android.downloadlib.action;

import com.ss.android.downloadlib.TaskExecutor;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;

import app.text.StringDecoder;

public class ForegroundTimer implements ForegroundMonitor.ForegroundListener {

    /**
     * Stays 0 until the first foreground event, so an earlier check sees a huge elapsed time.
     */
    public long lastTimeMillis = 0L;

    public static ForegroundTimer getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void onForeground() {
        lastTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onBackground() {

    }

    private ForegroundTimer() {
        ForegroundMonitor.getInstance().addListener(this);
    }

    public void checkWithConfigDelay(ActionCallback callback) {
        if (callback == null) return;
        // A configured delay of 0 or less falls back to 1200 ms.
        int defaultDelay = 1200;
        int configDelay = DownloadSdkHolder.getExtraJson().optInt(StringDecoder.decodeString(""), defaultDelay);
        long waitMillis = configDelay > 0 ? configDelay : defaultDelay;
        scheduleCheck(callback, waitMillis);
    }

    public void scheduleCheck(final ActionCallback callback, final long delayMillis) {
        if (callback == null) return;
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // False only when the app is resumed and its last foreground event is older than
                // the delay; with 1200 ms, a return 500 ms before the check gives true, 3000 ms
                // before gives false, and not resumed always gives true.
                if (ForegroundMonitor.getInstance().isResumed()) {
                    long elapsed = System.currentTimeMillis() - lastTimeMillis;
                    if (elapsed > delayMillis) {
                        callback.onResult(false);
                        return;
                    }
                }
                callback.onResult(true);
            }
        }, delayMillis);
    }

    public void scheduleDefaultCheck(ActionCallback callback) {
        scheduleCheck(callback, 5000L);
    }

    public static class InstanceHolder {
        public static ForegroundTimer instance = new ForegroundTimer();

        public static ForegroundTimer getInstance() {
            return instance;
        }
    }
}
