/*
 * Runs a Callable on whichever thread executes it and records the outcome in a
 * TaskCompletionSource: the return value as the result, or any thrown Exception as the failure.
 */
package app.tasks.impl;

import app.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

public final class CallableRunnable
	implements Runnable
{
	public final TaskCompletionSource source;
	public final Callable callable;
	
	public CallableRunnable(Tasks callback, TaskCompletionSource source, Callable callable)
	{
		super();

		this.source = source;
		this.callable = callable;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void run()
	{
		try
		{
			this.source.setResult(this.callable.call());
		}
		catch (Exception exception)
		{
			this.source.setException(exception);
		}
	}
}
