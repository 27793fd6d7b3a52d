package app.tasks;

/**
 * A listener that a task calls when it completes; each one hands the task on to its own executor.
 */
public interface TaskCompleteListener<TResult>
{
	void onComplete(Task<TResult> task);
}
