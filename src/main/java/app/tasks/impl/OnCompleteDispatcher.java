/*
 * Forwards every completion of a task, whether successful, failed or cancelled, to a
 * TaskCompleteCallback on the given executor. The callback runs under this object's lock, so
 * completions routed through one dispatcher never run it concurrently. A null callback is skipped.
 */
package app.tasks.impl;

import app.tasks.Task;
import app.tasks.TaskCompleteCallback;
import app.tasks.TaskCompleteListener;

import java.util.concurrent.Executor;

public final class OnCompleteDispatcher<TResult>
	implements TaskCompleteListener<TResult>
{
	public final Object lock = new Object();

	public TaskCompleteCallback<TResult> listener;
	public Executor executor;

	public OnCompleteDispatcher(Executor executor, TaskCompleteCallback<TResult> listener)
	{
		super();

		this.listener = listener;
		this.executor = executor;
	}

	@Override
	public final void onComplete(final Task<TResult> task)
	{
		this.executor.execute(new Runnable()
		{
			@Override
			public final void run()
			{
				synchronized (OnCompleteDispatcher.this.lock)
				{
					if (OnCompleteDispatcher.this.listener != null)
					{
						OnCompleteDispatcher.this.listener.onComplete(task);
					}
				}
			}
		});
	}
}
