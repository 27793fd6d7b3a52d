/*
 * Task state held behind one lock. Listeners wait in a list until dispatchCompletion hands the
 * task to each of them and drops the list; once completed is true, addListener calls a new
 * listener at once, outside the lock. Because monitors are reentrant, a listener run inline during
 * dispatch can still call isSuccessful or getResult.
 */
package app.tasks.impl;

import app.tasks.Task;
import app.tasks.TaskCompleteCallback;
import app.tasks.TaskCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskImpl<TResult>
	extends Task<TResult>
{
	public final Object lock = new Object();
	
	public volatile boolean cancelled;
	public boolean completed;
	
	public Exception exception;
	public TResult result;

	public List<TaskCompleteListener<TResult>> listeners = new ArrayList<TaskCompleteListener<TResult>>();
	
	public TaskImpl()
	{
		super();
	}
	
	@Override
	public Task<TResult> addOnCompleteListener(TaskCompleteCallback<TResult> listener)
	{
		// The callback is wrapped so that it always runs on the main thread.
		Executor executor = TaskExecutors.INSTANCE.mainExecutor;
		
		return addListener(new OnCompleteDispatcher<TResult>(executor, listener));
	}

	@Override
	public boolean isSuccessful()
	{	
		synchronized (this.lock)
		{
			return this.completed && !this.cancelled && this.exception == null;
		}
	}
	
	@Override
	public Exception getException()
	{
		synchronized (this.lock)
		{
			return this.exception;
		}
	}

	@Override
	public TResult getResult()
	{
		synchronized (this.lock)
		{
			if (this.exception != null)
			{
				// A stored failure comes out as an unchecked wrapper. Without a failure, this
				// returns whatever result holds, which can be null before completion.
				throw new RuntimeException(this.exception);
			}

			return this.result;
		}
	}
	
	public void dispatchCompletion()
	{
		synchronized (this.lock)
		{
			for (TaskCompleteListener<TResult> listener : this.listeners)
			{
				try
				{
					// A throwing listener stops the loop, so later listeners are not called and
					// the list stays in place.
					listener.onComplete(this);
				}
				catch (RuntimeException runtime)
				{
					throw runtime;
				}
				catch (Exception exception)
				{
					throw new RuntimeException(exception);
				}
			}

			// From here on, listeners is null, so completed must already be true for later
			// addListener calls to take the direct path instead of adding to the list.
			this.listeners = null;
		}
	}
	
	public Task<TResult> addListener(TaskCompleteListener<TResult> waiter)
	{
		boolean completed;

		// Queue the listener unless the task has already completed
		synchronized (this.lock)
		{
			synchronized (this.lock)
			{
				completed = this.completed;
			}
			
			if (!completed)
			{
				this.listeners.add(waiter);
			}
		}

		if (completed)
			waiter.onComplete(this);

		return this;
	}
}
