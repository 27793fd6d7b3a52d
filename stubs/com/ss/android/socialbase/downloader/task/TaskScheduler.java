/*
 * Stand-in for the download library's TaskScheduler (not served): runs callbacks after a delay on a timer thread;
 * each callback answers when it wants to run again, or a negative delay to stop.
 */
package com.ss.android.socialbase.downloader.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    public interface Callback {
        long nextDelay();
    }

    public final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "download-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    public void schedule(final Callback callback, long delayMillis) {
        if (timer.isShutdown()) {
            return;
        }
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                long next = callback.nextDelay();
                if (next >= 0) {
                    schedule(callback, next);
                }
            }
        }, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
    }

    public void cancelAll() {
        timer.shutdownNow();
    }
}
