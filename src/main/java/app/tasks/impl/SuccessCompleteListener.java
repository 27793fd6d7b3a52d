/*
 * Success counterpart of FailureCompleteListener. When a TaskImpl completes successfully and is
 * not cancelled, it posts work to the executor that counts down the completion source's latch
 * under the lock; that source must be a Tasks.Waiter.
 */
package app.tasks.impl;

import app.tasks.CompletableTask;
import app.tasks.Task;
import app.tasks.TaskCompleteListener;

import java.util.concurrent.Executor;

public final class SuccessCompleteListener<TResult>
	implements TaskCompleteListener<TResult>
{
	public final Object lock = new Object();

	public CompletableTask<TResult> completionSource;
	public Executor executor;

	public SuccessCompleteListener(Executor executor, CompletableTask<TResult> completionSource)
	{
		super();

		this.completionSource = completionSource;
		this.executor = executor;
	}

	@Override
	public void onComplete(final Task<TResult> task)
	{
		// isSuccessful requires completed and a null exception, so getResult below does not throw
		// for the state seen here.
		if (task.isSuccessful() && !((TaskImpl)task).cancelled)
		{
			this.executor.execute(new Runnable()
			{
				@Override
				public final void run()
				{
					synchronized (SuccessCompleteListener.this.lock)
					{
						if (SuccessCompleteListener.this.completionSource != null)
						{
							final CompletableTask<TResult> source = SuccessCompleteListener.this.completionSource;
							final Tasks.Waiter successWaiter = (Tasks.Waiter)source;

							task.getResult();
							successWaiter.latch.countDown();
						}
					}
				}
			});
		}
	}
}
