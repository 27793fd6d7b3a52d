/*
 * Creates plain threads for Dispatcher's pool. Each thread is named with a fixed prefix followed
 * by a counter that starts at 0. The Dispatcher argument is not stored.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public AtomicInteger threadCount = new AtomicInteger(0);


    public NamedThreadFactory(Dispatcher dispatcher) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // getAndIncrement gives each thread a distinct number, even when threads are created
        // concurrently.
        thread.setName(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(this.threadCount.getAndIncrement()).toString());
        return thread;
    }
}
