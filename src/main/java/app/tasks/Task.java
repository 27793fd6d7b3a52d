package app.tasks;

/**
 * The result of an asynchronous operation, completed once with a result or an exception
 * (app.tasks.impl.TaskImpl).
 */
public abstract class Task<TResult>
{
	public abstract Task<TResult> addOnCompleteListener(TaskCompleteCallback<TResult> listener);

	public abstract boolean isSuccessful();

	public abstract Exception getException();

	public abstract TResult getResult();
}
