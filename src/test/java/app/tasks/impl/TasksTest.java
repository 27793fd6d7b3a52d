/*
 * Tests the task API. A TaskCompletionSource completes its task, listeners receive the task
 * through the main looper, and Tasks.await blocks a thread until completion. Listener calls are
 * posted rather than made inline, so the tests idle the Robolectric main looper before reading
 * what was seen. A listener added after completion is still called with the stored result.
 */
package app.tasks.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void completionReachesListenersOnTheMainThreadBeforeAndAfterIt() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<String> seen = new ArrayList<>();
        // This listener is registered before completion, and it must not run inside setResult.
        source.task.addOnCompleteListener(task -> seen.add("early " + task.isSuccessful() + " " + task.getResult()));

        source.setResult("id");
        // Nothing has run yet, because dispatch is posted to the main looper.
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Added after the task is complete, this listener is still posted and sees the same
        // result.
        source.task.addOnCompleteListener(task -> seen.add("late " + task.getResult()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("early true id", "late id"), seen);
    }

    @Test
    public void failureIsDispatchedAndItsResultRethrows() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        IllegalStateException failure = new IllegalStateException();
        List<Task<String>> seen = new ArrayList<>();
        source.task.addOnCompleteListener(seen::add);

        source.setException(failure);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(seen.get(0).isSuccessful());
        assertSame(failure, seen.get(0).getException());
        try {
            // getResult on a failed task throws a RuntimeException that wraps the original
            // failure, rather than the failure itself.
            seen.get(0).getResult();
            fail();
        } catch (RuntimeException e) {
            assertSame(failure, e.getCause());
        }
    }

    @Test
    public void awaitWaitsForTheResultOrThrowsTheFailure() throws Exception {
        TaskCompletionSource<Integer> later = new TaskCompletionSource<>();
        // Another thread sets the result after 100 ms, so await has to block until then instead of
        // returning at once.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            later.setResult(7);
        }).start();
        assertEquals(Integer.valueOf(7), Tasks.await(later.task));

        TaskCompletionSource<Integer> failed = new TaskCompletionSource<>();
        Exception failure = new Exception();
        failed.setException(failure);
        try {
            // For a task that has already failed, await throws ExecutionException with the failure
            // as its cause.
            Tasks.await(failed.task);
            fail();
        } catch (ExecutionException e) {
            assertSame(failure, e.getCause());
        }
    }
}
