package com.g.bratanix.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one-click login aggregator SDK's threads (the SDK is not served), written from their users: MAIN runs on the
 * main thread, RECORD on one thread in order, DEFAULT on the caller's thread, the others on worker threads. A task
 * asked to run at once (sync) runs on the caller's thread when that thread is of its kind.
 */
public final class ThreadPool {
    public enum TaskType {
        DEFAULT, MAIN, WORKER, BACKGROUND, NETWORK, RECORD, CALLBACK
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final ExecutorService RECORDS = Executors.newSingleThreadExecutor();

    private ThreadPool() {
    }

    public static void execute(TaskType type, Runnable task) {
        execute(type, task, false);
    }

    public static void execute(TaskType type, Runnable task, boolean sync) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        switch (type) {
            case DEFAULT:
                task.run();
                break;
            case MAIN:
                if (sync && onMain) {
                    task.run();
                } else {
                    MAIN.post(task);
                }
                break;
            case RECORD:
                RECORDS.execute(task);
                break;
            default:
                if (sync && !onMain) {
                    task.run();
                } else {
                    WORKERS.execute(task);
                }
        }
    }
}
