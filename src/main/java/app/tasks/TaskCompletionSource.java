package app.tasks;

import app.tasks.impl.TaskImpl;

/**
 * Completes its task with a result or an exception and hands the task to the task's listeners.
 */
public class TaskCompletionSource<TResult>
{
	public final TaskImpl<TResult> task = new TaskImpl<TResult>();

	public void setResult(TResult result)
	{
		synchronized (this.task.lock)
		{
			this.task.result = result;
			this.task.completed = true;
		}

		this.task.dispatchCompletion();
	}

	public void setException(Exception exception)
	{
		synchronized (this.task.lock)
		{
			this.task.exception = exception;
			this.task.completed = true;
		}

		this.task.dispatchCompletion();
	}
}
