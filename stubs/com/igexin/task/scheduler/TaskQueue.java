/*
 * Stand-in for the Getui push SDK's task queue (com.igexin.task.scheduler.TaskQueue), which no registry serves: tasks
 * ordered by AlarmTaskScheduler.compareTasks, with the next wake-up time and the order counter.
 */
package com.igexin.task.scheduler;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class TaskQueue<T extends Task> {
    public final PriorityBlockingQueue<T> items = new PriorityBlockingQueue<>(11, AlarmTaskScheduler::compareTasks);
    public final AtomicInteger sequenceCounter = new AtomicInteger();
    public final AtomicLong nextWakeTime = new AtomicLong(-1L);
    public final AlarmTaskScheduler scheduler;

    public TaskQueue(AlarmTaskScheduler scheduler, Object owner) {
        this.scheduler = scheduler;
    }

    public boolean add(T task) {
        task.queued = true;
        nextWakeTime.set(task.scheduledTime);
        return items.add(task);
    }

    public boolean offer(T task) {
        return add(task);
    }

    public T take() throws InterruptedException {
        return items.take();
    }

    public T poll(long timeout, TimeUnit unit) throws InterruptedException {
        return items.poll(timeout, unit);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean contains(Task task) {
        return items.contains(task);
    }

    public boolean containsClass(Class<?> type) {
        for (T task : items) {
            if (type.isInstance(task)) {
                return true;
            }
        }
        return false;
    }

    public void removeAll(Class<?> type) {
        items.removeIf(type::isInstance);
    }

    public void removeAllOfClass(Class<?> type) {
        removeAll(type);
    }
}
