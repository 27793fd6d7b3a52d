package app.tasks.impl;

import app.tasks.CancellationSignal2;
import app.tasks.CompletableTask;
import app.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public final class Tasks
{
	public static final class Waiter<TResult>
		implements CancellationSignal2, CompletableTask<TResult>
	{
		public final CountDownLatch latch = new CountDownLatch(1);
	}

	public static <TResult> TResult await(Task<TResult> task)
		throws ExecutionException
	{	
		if (task.isSuccessful())
		{
			return task.getResult();
		}
		else
		{
			Exception exception = task.getException();
			throw new ExecutionException(exception);
		}
	}
}
