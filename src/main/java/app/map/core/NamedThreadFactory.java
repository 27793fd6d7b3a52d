/*
 * Names each thread with the prefix plus a counter that starts at 1, so prefix "w" gives "w1",
 * "w2"; the atomic counter keeps numbers distinct across concurrent calls.
 */
package app.map.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after a prefix and a running number.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger count = new AtomicInteger(1);

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, prefix + count.getAndIncrement());
    }
}
