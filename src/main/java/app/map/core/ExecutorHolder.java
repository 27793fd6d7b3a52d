/*
 * Supplies one shared thread pool through a lazily created singleton. Callers get it with
 * getInstance() and submit work with execute(), which never throws to the caller.
 */
package app.map.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.text.StringDecoder;

public class ExecutorHolder {
    
    public ExecutorService executor = null;
    
    public BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * holder.
     */
    public static volatile ExecutorHolder instance = null;

    public ExecutorHolder() {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Core size equals the processor count, and idle threads above core are released after 10
        // seconds. AbortPolicy rejects tasks with RejectedExecutionException, which execute()
        // catches.
        executor = new ThreadPoolExecutor (availableProcessors, availableProcessors * 2, 10, TimeUnit.SECONDS
                , taskQueue, new NamedThreadFactory(StringDecoder.decodeString("")), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
	 * 获取实例
	 * @return	{@link ExecutorHolder}
	 */
    public static ExecutorHolder getInstance() {
        // The first check avoids locking once the holder exists; the second check inside the lock
        // stops two threads from each building a pool.
        if (null == instance) {
            synchronized (ExecutorHolder.class) {
                if (null == instance) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }

    /**
	 *  执行线程
	 */
    public final void execute(final Runnable runnable) {
        if (null == executor) {
            return;
        }

        // Any throwable from submission, such as a rejection, is printed and dropped, so the
        // caller cannot tell that the task did not run.
        try {
            executor.execute(runnable);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }
}
