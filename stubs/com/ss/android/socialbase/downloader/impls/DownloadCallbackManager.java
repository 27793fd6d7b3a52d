/*
 * Stand-in for the download library's task registry (not served): runs each task handed to it on the download
 * threads, one run per download id, and pauses, cancels and restarts those runs.
 */
package com.ss.android.socialbase.downloader.impls;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.task.DownloadTaskRunner;

public class DownloadCallbackManager {
    private static final DownloadCallbackManager INSTANCE = new DownloadCallbackManager();
    public final SparseArray<DownloadTaskRunner> runners = new SparseArray<>();
    public final SparseArray<DownloadTask> tasks = new SparseArray<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadCallbackManager getInstance() {
        return INSTANCE;
    }

    /** Runs the task unless a run of the same download is going on. */
    public void handleTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        int id = task.getDownloadId();
        DownloadTaskRunner runner;
        synchronized (this) {
            DownloadTaskRunner running = runners.get(id);
            if (running != null && running.isRunning()) {
                return;
            }
            tasks.put(id, task);
            runner = new DownloadTaskRunner(task, mainHandler);
            runners.put(id, runner);
        }
        DownloadManager.getDownloadCache().saveInfo(task.getDownloadInfo());
        runner.start();
        runner.setFuture(DownloadManager.getThreadExecutor().submit(runner));
    }

    public synchronized boolean isTaskDownloading(int id) {
        DownloadTaskRunner runner = runners.get(id);
        return runner != null && runner.isRunning();
    }

    public synchronized DownloadTask getTask(int id) {
        return tasks.get(id);
    }

    /** A task's addresses or storage changed: a run that stopped for it starts again. */
    public void notifyTaskChanged(int id) {
        DownloadTask task;
        synchronized (this) {
            task = isTaskDownloading(id) ? null : tasks.get(id);
        }
        if (task != null) {
            handleTask(task);
        }
    }

    /** A run ended neither paused nor cancelled: a failed one waits for the network to retry. */
    public void addRetryTask(DownloadTaskRunner runner) {
        DownloadInfo info = runner.getDownloadTask().getDownloadInfo();
        if (info != null && info.getStatus() == -1) {
            NetworkRetryManager.getInstance().onDownloadError(info);
        }
    }

    public void pause(int id) {
        DownloadTaskRunner runner;
        synchronized (this) {
            runner = runners.get(id);
        }
        if (runner != null && runner.isRunning()) {
            runner.pause();
        }
    }

    public void cancel(int id) {
        DownloadTaskRunner runner;
        synchronized (this) {
            runner = runners.get(id);
            tasks.remove(id);
        }
        if (runner != null && runner.isRunning()) {
            runner.cancel();
        }
    }

    /** Runs a known task again; false when the task isn't known here. */
    public boolean resume(int id) {
        DownloadTask task = getTask(id);
        if (task == null) {
            return false;
        }
        handleTask(task);
        return true;
    }
}
