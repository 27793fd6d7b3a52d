/*
 * Provides process-wide executors from a singleton: a shared default pool, named single-thread
 * executors created on demand and kept in a map, and a scheduled executor built on first use.
 * Threads in the default and scheduled pools are named with a decoded prefix plus a shared
 * counter. Each named executor's threads carry its prefixed key as their name. When the default
 * pool or a named executor rejects a task, the rejection and the executor's active thread count
 * are written to the log file, but only once LogTags.context is set.
 */
package com.igexin.thread;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager {
    public static String logTag = StringDecoder.decodeString("");

    public final AtomicInteger poolCount = new AtomicInteger(0);
    /**
     * Shared by the thread factories of the default and scheduled pools, so the numbers in their
     * thread names are unique across both.
     */
    public final AtomicInteger threadCounter = new AtomicInteger(0);
    /**
     * Keys include the prefix added in getExecutor, so each distinct name keeps one executor for
     * the life of the process.
     */
    public final ConcurrentHashMap<String, ThreadPoolExecutor> executorsByName = new ConcurrentHashMap<String, ThreadPoolExecutor>();
    public final ThreadPoolExecutor defaultExecutor;
    public ScheduledThreadPoolExecutor scheduledExecutor;

    /**
     * 线程池静态内部类，仅当使用时才会被加载
     */
    public static final class InstanceHolder {
        public static final ThreadPoolManager instance = new ThreadPoolManager((byte) 0);

        public static ThreadPoolManager getInstance() {
            return instance;
        }
    }

    /**
     * Class initialization of the holder creates exactly one instance, even when several threads
     * make the first call at once.
     */
    public static ThreadPoolManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public ThreadPoolManager() {
        // The default pool keeps no core threads and hands each task directly to a thread through
        // a SynchronousQueue. It grows to at most twice the processor count, and idle threads end
        // after 30 seconds. A task submitted while all of those threads are busy is rejected and
        // only logged, not run; for example, 4 processors allow 8 concurrent tasks and a ninth is
        // dropped.
        int nThread = 2 * Runtime.getRuntime().availableProcessors();
        defaultExecutor = new ThreadPoolExecutor(0, nThread, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, StringDecoder.decodeString("") + getThreadCounter(ThreadPoolManager.this).getAndIncrement());
                return t;
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (LogTags.context == null) return;

                LogFacade.writeFile(LogMessages.newBuilder(LogTags.context).append(logTag).append(StringDecoder.decodeString("")).append(executor.getActiveCount()).toString(), new Object[0]);
            }
        });
    }

    // Called by the instance holder.
    public ThreadPoolManager(byte ignored) {
        this();
    }

    public static AtomicInteger getThreadCounter(ThreadPoolManager manager) {
        return manager.threadCounter;
    }

    public static String getLogTag() {
        return logTag;
    }

    private ThreadPoolExecutor getDefaultExecutor() {
        return defaultExecutor;
    }

    /**
     * Built on the first call and reused after that; its threads draw their name numbers from the
     * shared counter.
     */
    private ScheduledThreadPoolExecutor getScheduledExecutor() {
        final String name = StringDecoder.decodeString("");
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(0, new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable r) {
                    return new Thread(r, name + threadCounter.getAndIncrement());
                }
            });
        }
        return scheduledExecutor;
    }

    /**
     * A null or empty name maps to one default key, and any other name gets a prefix, so the same
     * name returns the same cached executor. Each executor allows one thread and an unbounded
     * queue, so tasks for one name run one at a time in submission order. With zero core threads,
     * the thread ends after 30 idle seconds and a new one starts for the next task.
     */
    public final ThreadPoolExecutor getExecutor(String name) {
        name = TextUtils.isEmpty(name) ? StringDecoder.decodeString("") : (StringDecoder.decodeString("") + name);
        if (executorsByName.containsKey(name)) {
            return executorsByName.get(name);
        }
        final String threadName = name;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every thread of a named executor gets the same name, its prefixed key.
                Thread t = new Thread(r, threadName);
                return t;
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (LogTags.context == null) return;

                LogFacade.writeFile(LogMessages.newBuilder(LogTags.context).append(logTag).append(StringDecoder.decodeString("")).append(executor.getActiveCount()).toString(), new Object[0]);
            }
        });
        executorsByName.put(name, executor);
        return executor;
    }
}
