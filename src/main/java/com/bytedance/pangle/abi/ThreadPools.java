/*
 * Holds two shared executors, a cached pool and a single-thread scheduler, and makes fixed-size
 * pools whose threads are named from the library's base name.
 */
package com.bytedance.pangle.abi;

import com.bytedance.pangle.ZeusConstants;

import app.util.LogMessages;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {
    public static Executor cachedThreadPool = Executors.newCachedThreadPool();
    public static ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public static ExecutorService createFixedThreadPool(int threadCount) {
        return Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
            // Each pool gets its own factory, so this counter starts at 1 per pool and is passed
            // with the prefix to LogMessages.appendAndBuild to name each new thread.
            public AtomicInteger counter = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable runnable) {
                StringBuilder sb = new StringBuilder();
                LogMessages.appendAll(sb, ZeusConstants.BASE_LIB_NAME, "");
                return new Thread(runnable, LogMessages.appendAndBuild(this.counter, sb));
            }
        });
    }
}
