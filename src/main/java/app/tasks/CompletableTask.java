package app.tasks;

/**
 * Marks what waits for a task's success (Tasks.Waiter, through SuccessCompleteListener).
 */
public interface CompletableTask<TResult>
{
}
