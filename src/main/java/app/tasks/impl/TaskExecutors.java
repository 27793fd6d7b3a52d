/*
 * Supplies the executors for task work: a shared executor that posts each command to the Android
 * main looper, and a factory for background thread pools sized from the processor count.
 */
package app.tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors
{
	public static final TaskExecutors INSTANCE = new TaskExecutors();

	public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * With 4 processors, the core size is 5 and the maximum is 9.
	 */
	public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

	public final Executor mainExecutor = new MainThreadExecutor((byte) 0);

	public static ExecutorService newBackgroundExecutor()
	{
		// Idle threads, core ones included, end after 1 second, so a pool left unused holds no
		// threads.
		ThreadPoolExecutor backgroundPool = new ThreadPoolExecutor(
			CORE_POOL_SIZE,
			MAX_POOL_SIZE,
			1,
			TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>()
		);

		// Make sure to allow core thread timeout
		backgroundPool.allowCoreThreadTimeOut(true);

		return backgroundPool;
	}

	public static final class MainThreadExecutor
		implements Executor
	{
		public MainThreadExecutor(byte ignored)
		{
		}

		@Override
		public final void execute(Runnable command)
		{
			// Handler.post always queues the command, so it runs on a later turn of the main loop
			// even when called from the main thread. A new Handler is made for each call.
			new Handler(Looper.getMainLooper()).post(command);
		}
	}
}
