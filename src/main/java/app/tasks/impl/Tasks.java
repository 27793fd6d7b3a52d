/*
 * Blocks until a TaskImpl finishes. await registers a success listener and a failure listener that
 * share one Waiter and run inline, then waits on the Waiter's latch. It returns the result, or
 * throws an ExecutionException that wraps the task's exception.
 */
package app.tasks.impl;

import app.tasks.CancellationSignal2;
import app.tasks.CompletableTask;
import app.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks
{
	public static final class Waiter<TResult>
		implements CancellationSignal2, CompletableTask<TResult>
	{
		public final CountDownLatch latch = new CountDownLatch(1);
	}

	public static <TResult> TResult await(Task<TResult> task)
		throws ExecutionException, InterruptedException
	{	
		// Block until the task completes: the waiter is counted down on success or failure
		final Waiter<TResult> waiter = new Waiter<TResult>();
		// Runs the countdown on the thread that completes the task, or on this calling thread if
		// the task had already completed.
		final Executor direct = Runnable::run;

		((TaskImpl<TResult>) task).addListener(new SuccessCompleteListener<TResult>(direct, waiter));
		((TaskImpl<TResult>) task).addListener(new FailureCompleteListener<TResult>(direct, waiter));
		// The latch has a count of 1, and for a given outcome only one of the two listeners passes
		// its check.
		waiter.latch.await();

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
