/*
 * Stand-in for the download library's ThreadPoolRunner (not served): runs a task's chunk downloads on the chunk
 * threads and takes back the ones no thread has started yet, so the calling thread can run them itself.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class ThreadPoolRunner {
    private ThreadPoolRunner() {
    }

    private static final class Submitted extends FutureTask<Object> {
        final Runnable runnable;

        Submitted(Runnable runnable) {
            super(runnable, null);
            this.runnable = runnable;
        }
    }

    public static List<Future> submitAll(List<Runnable> runnables) {
        List<Future> futures = new ArrayList<>(runnables.size());
        for (Runnable runnable : runnables) {
            Submitted task = new Submitted(runnable);
            futures.add(task);
            DownloadManager.getChunkExecutor().execute(task);
        }
        return futures;
    }

    /** Takes back one submitted run that no thread picked up yet, or null when all have started. */
    public static Runnable pollUnstarted(List<Future> futures) {
        for (Future future : futures) {
            if (future instanceof Submitted && !future.isDone() && future.cancel(false)) {
                futures.remove(future);
                return ((Submitted) future).runnable;
            }
        }
        return null;
    }

    public static void invokeAll(List<Callable<Object>> callables) throws InterruptedException {
        DownloadManager.getChunkExecutor().invokeAll(callables);
    }
}
