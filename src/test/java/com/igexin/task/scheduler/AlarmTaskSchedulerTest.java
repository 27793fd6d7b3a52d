/*
 * Checks that a repeating task started by AlarmTaskScheduler's WorkerPool runs once and is then
 * put back in taskQueue for its next run, 60 seconds on.
 */
package com.igexin.task.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmTaskSchedulerTest {

    @Test
    public void aRepeatingTaskRunOnAWorkerGoesBackToTheQueueForItsNextTime() throws Exception {
        AlarmTaskScheduler scheduler = new AlarmTaskScheduler();
        AtomicInteger runs = new AtomicInteger();
        Task task = new Task() {
            @Override
            public void execute() {
                runs.incrementAndGet();
            }
        };
        task.repeating = true;
        task.setDelay(60, TimeUnit.SECONDS);
        scheduler.new WorkerPool().startWorkerIfRoom(task);
        // Polls up to 100 times at 20 ms, 2 s in all, for the task to reappear in the queue.
        for (int i = 0; i < 100 && !scheduler.taskQueue.contains(task); i++) {
            Thread.sleep(20);
        }
        // A further 100 ms in which a second run would show; with a 60 s delay none is due.
        Thread.sleep(100);
        task.cancelled = true;
        assertEquals(1, runs.get());
        assertTrue(scheduler.taskQueue.contains(task));
    }
}
