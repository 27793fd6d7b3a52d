/*
 * Owns two thread pools, shared through the ExecutorHolder singleton: a two-thread scheduled pool
 * for timed work and a one-thread pool with an unbounded queue for serial work such as
 * EventQueue's appends. Both thread factories name each thread and attach an uncaught-exception
 * handler. That handler passes the thread name and the error to Logger2, so a crashing task is
 * recorded.
 */
package com.zx.a.identifier;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.StringDecoder;

public class ExecutorPool {

    /**
     * Static, so it is shared by every instance; each new scheduled-pool thread takes the next
     * value as its name suffix, starting from 1.
     */
    public static final AtomicInteger threadCounter = new AtomicInteger(1);
    public ScheduledThreadPoolExecutor scheduledExecutor;
    public ThreadPoolExecutor singleExecutor;


    public ExecutorPool() {

        // Core size 2. A ScheduledThreadPoolExecutor queues delayed work without bound and does
        // not grow past its core threads.
        this.scheduledExecutor = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName(MessageBuilder.createMessage(StringDecoder.decode("")).append(threadCounter.getAndIncrement()).toString());
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        Logger2.logErrorWithCause(MessageBuilder.createMessage(StringDecoder.decode("")).append(t.getName()).toString(), e);
                    }
                });
                return thread;
            }
        });

        // One core and one maximum thread over an unbounded LinkedBlockingQueue: tasks queue
        // without limit and run strictly one after another. A keep-alive of 0 does not matter here
        // because the core thread is not timed out.
        this.singleExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                // Every thread of this pool gets the same fixed name, unlike the numbered
                // scheduled-pool threads.
                thread.setName(StringDecoder.decode(""));
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        Logger2.logErrorWithCause(MessageBuilder.createMessage(StringDecoder.decode("")).append(t.getName()).toString(), e);
                    }
                });
                return thread;
            }
        });

    }


    /**
     * Both pools are built on first access to INSTANCE, which the class loader performs once.
     */
    public static class ExecutorHolder {
        public static final ExecutorPool INSTANCE = new ExecutorPool();
    }

}
