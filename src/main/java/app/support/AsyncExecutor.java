/*
 * Runs work off the calling thread in three ways: a shared thread pool, serial executors that feed
 * that pool one task at a time, and one lazily started HandlerThread whose Handler runs posted
 * tasks in post order. A SerialExecutor keeps its own queue of wrapped tasks and hands only the
 * head to the pool. Each wrapper schedules the next task when it finishes, so tasks of one serial
 * executor never overlap, while different serial executors can run side by side.
 */
package app.support;

import android.os.Handler;
import android.os.HandlerThread;

import app.text.StringDecoder;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncExecutor {

	/**
	 * Core size 0 with an unbounded LinkedBlockingQueue, and idle threads end after 10 seconds, so
	 * no threads stay alive between bursts of work.
	 */
	public static final Executor THREAD_POOL = new ThreadPoolExecutor(0, 3,
			10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    
    /**
	 * 取得一个串行执行的线程执行器
	 * @return 串行执行的线程执行器 
     * @see Executor
     * 实现原理：
	 * SerialExecutor隔离用户的真实任务，保证队列中下一个任务的执行时间在有前一个任务执行完成之后；
	 * 每个真实任务被执行后都会进行下次任务的调度。用户程序可以通过使用不同的SerialExecutor真实
	 * 的并行执行任务。SerialExecutor最新的真实任务将被THREAD_POOL所执行。
     */
	public static Executor newSerialExecutor() {
		return new SerialExecutor();
	}

	/**
	 * A RejectedExecutionException from the pool is caught and ignored, so a rejected runnable is
	 * dropped without notice to the caller.
	 */
	public static void executeAsync(Runnable runnable) {
		try {
			THREAD_POOL.execute(runnable);
		} catch (RejectedExecutionException e) {
		}
	}

	public static Handler backgroundHandler = null;
	public static HandlerThread backgroundThread = null;

    /**
     * The first call starts the HandlerThread and builds a Handler on its Looper. Later calls
     * reuse that Handler, so every runnable posted here runs one after another on that single
     * thread.
     */
    public static void postToBackground(Runnable r) {
        if(backgroundHandler == null) {
        	synchronized (AsyncExecutor.class) {
        		backgroundThread = new HandlerThread(StringDecoder.decode(""));
				backgroundThread.start();
				backgroundHandler = new Handler(backgroundThread.getLooper());
			}
        }
        backgroundHandler.post(r);
    }
	
	public static class SerialExecutor implements Executor {
		public final Queue<Runnable> queue = new LinkedList<Runnable>();
		public Runnable active;
		
		/**
		 * Each command is wrapped so scheduleNext runs in finally, even when the command throws. A
		 * new command only starts the chain when nothing is active, which keeps at most one task
		 * of this executor in the pool at a time.
		 */
		public synchronized void execute(final Runnable command) {
		    queue.offer(new Runnable() {	
		    	public void run() {				 
		    		try {
		    			command.run();
		    		} finally {
		    			scheduleNext();
		    		}
		    	}
		    });
		    if (active == null) {
		    	scheduleNext();
		    }
		}
		
		/**
		 * Moves the queue head into active and submits it. On an empty queue active becomes null,
		 * so the next execute call restarts the chain.
		 */
		public synchronized void scheduleNext() {
			if ((active = queue.poll()) != null) {
		    	THREAD_POOL.execute(active);
		    }
		}
	}
}
