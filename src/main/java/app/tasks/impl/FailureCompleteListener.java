/*
 * Releases a blocked Tasks.Waiter when a task fails. For a task that is neither successful nor
 * cancelled, it posts work to the executor that counts down the waiter's latch under the lock. The
 * task must be a TaskImpl and the waiter a Tasks.Waiter, or the casts throw ClassCastException.
 */
package app.tasks.impl;

import app.tasks.CancellationSignal2;
import app.tasks.Task;
import app.tasks.TaskCompleteListener;

import java.util.concurrent.Executor;

public final class FailureCompleteListener<TResult>
	implements TaskCompleteListener<TResult>
{
	public final Object lock = new Object();

	public CancellationSignal2 waiter;
	public Executor executor;

	public FailureCompleteListener(Executor executor, CancellationSignal2 waiter)
	{
		super();

		this.waiter = waiter;
		this.executor = executor;
	}

	@Override
	public void onComplete(final Task<TResult> task)
	{
		if (!task.isSuccessful() && !((TaskImpl)task).cancelled)
		{
			this.executor.execute(new Runnable()
			{
				@Override
				public final void run()
				{
					synchronized (FailureCompleteListener.this.lock)
					{
						if (FailureCompleteListener.this.waiter != null)
						{
							final Tasks.Waiter failureWaiter = (Tasks.Waiter)FailureCompleteListener.this.waiter;

							task.getException();
							failureWaiter.latch.countDown();
						}
					}
				}
			});
		}
	}
}
