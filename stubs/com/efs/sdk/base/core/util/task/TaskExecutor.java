/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: runs the SDK's background work; null when it can't take more. */
package com.efs.sdk.base.core.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Future<?> execute(Runnable task) {
        try {
            return EXECUTOR.submit(task);
        } catch (RejectedExecutionException e) {
            return null;
        }
    }
}
