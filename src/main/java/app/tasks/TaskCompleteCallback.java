package app.tasks;

/**
 * Called on the main thread once a task completes (Task.addOnCompleteListener).
 */
public interface TaskCompleteCallback<TResult>
{
	void onComplete(Task<TResult> task);
}
