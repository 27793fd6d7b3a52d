/*
 * Provides two shared thread pools whose threads are named by a prefix and a running number.
 * mainExecutor keeps two threads for request and cleanup work. backgroundExecutor starts threads
 * only when tasks arrive and lets them end when idle.
 */
package com.huawei.updatesdk.task2;

import app.text.StringDecoder;

import app.util.LogMessages;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    /**
     * Two core threads are kept. With an unbounded queue, extra tasks wait instead of creating
     * more threads, and the 10-second keep-alive does not apply to core threads by default.
     */
    public static final ThreadPoolExecutor mainExecutor = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue(), new ThreadPool.NamedThreadFactory(StringDecoder.decodeString("")));

    /**
     * Has no core threads, so threads start on demand and end after 5 seconds without work.
     */
    public static final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(0, 2, 5L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadPool.NamedThreadFactory(StringDecoder.decodeString("")));

    public static class NamedThreadFactory implements ThreadFactory {

        public String prefix;
        public final AtomicInteger counter = new AtomicInteger();

        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }


        @Override
        public Thread newThread(Runnable runnable) {
            StringBuilder stringBuilder = new StringBuilder();
            LogMessages.appendPair(stringBuilder, prefix, "");
            // Numbering starts at 1 for each factory. The AtomicInteger keeps numbers unique when
            // several threads are created concurrently.
            String name = stringBuilder.append(counter.incrementAndGet()).toString();
            return new Thread(runnable, name);
        }
    }
}
