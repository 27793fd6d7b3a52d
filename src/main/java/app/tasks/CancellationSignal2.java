package app.tasks;

/**
 * Marks what waits for a task's failure (Tasks.Waiter, through FailureCompleteListener).
 */
public interface CancellationSignal2
{
}
