/* Stand-in for an anonymous class of the Getui push SDK's thread pools (com.igexin.thread.ThreadPoolManager$5), which the tree lacks: names the pool's threads. */
package com.igexin.thread;

import java.util.concurrent.ThreadFactory;

public final class ThreadPoolManager$5 implements ThreadFactory {
    private final String name;

    public ThreadPoolManager$5(ThreadPoolManager pool, String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
