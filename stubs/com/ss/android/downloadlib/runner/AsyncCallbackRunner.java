/*
 * Stand-in for the download library's AsyncCallbackRunner (not served): runs a call on the main thread and hands
 * its result back to a caller on any thread.
 */
package com.ss.android.downloadlib.runner;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class AsyncCallbackRunner {
    public interface AsyncTask2<T> {
        T call();
    }

    public static <T> T execute(final AsyncTask2<T> task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return task.call();
        }
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = task.call();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}
