/* Stand-in for the Getui push SDK's pending-task store (com.igexin.task.scheduler.PendingTaskStore), which no registry serves: a FIFO queue. */
package com.igexin.task.scheduler;

import com.igexin.base.core.task.api.SchedulableTask;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PendingTaskStore {
    private final ConcurrentLinkedQueue<SchedulableTask> tasks = new ConcurrentLinkedQueue<>();

    public void add(SchedulableTask task) {
        tasks.add(task);
    }

    public SchedulableTask poll() {
        return tasks.poll();
    }

    public void remove() {
        tasks.poll();
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    public void clear() {
        tasks.clear();
    }
}
