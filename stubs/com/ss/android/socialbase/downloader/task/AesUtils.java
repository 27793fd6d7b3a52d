/*
 * Stand-in for the download library's handler thread of the notification service (not served): a named thread with
 * a looper, which runs the posted work in order until it quits.
 */
package com.ss.android.socialbase.downloader.task;

import android.os.Handler;
import android.os.HandlerThread;

public class AesUtils {
    public final HandlerThread thread;
    public Handler handler;

    public AesUtils(String name) {
        this.thread = new HandlerThread(name);
    }

    public void start() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void quit() {
        thread.quit();
    }
}
