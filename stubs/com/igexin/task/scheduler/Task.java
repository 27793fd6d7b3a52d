/*
 * Stand-in for the Getui push SDK's task base (com.igexin.task.scheduler.Task), which no registry serves: the state
 * that AlarmTaskScheduler and the tasks of the tree keep, with the hooks they override.
 */
package com.igexin.task.scheduler;

import com.igexin.base.core.task.api.SchedulableTask;
import com.igexin.base.core.task.api.TaskErrorInfo;

import java.util.concurrent.TimeUnit;

public abstract class Task implements SchedulableTask {
    public static AlarmTaskScheduler scheduler;

    public int groupId;
    public int taskType;
    public long scheduledTime;
    public long queueOrder;
    public long sequence;
    public long delay;
    public long timestamp;
    public Bounds bounds;
    public byte state;
    public Object payload;
    public Object callback;
    public Object error;
    public int retryCount;
    public TaskErrorInfo errorInfo;
    public Thread workerThread;
    public volatile boolean queued;
    public volatile boolean cancelled;
    public volatile boolean finished;
    public volatile boolean removed;
    public volatile boolean stopped;
    public boolean hasError;
    public boolean repeating;
    public boolean persistent;
    private boolean inUse;

    public Task() {
    }

    public Task(int groupId) {
        this.groupId = groupId;
    }

    public Task(int groupId, byte state) {
        this.groupId = groupId;
        this.state = state;
    }

    @Override
    public int getPriority() {
        return taskType;
    }

    @Override
    public boolean isInUse() {
        return inUse;
    }

    @Override
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    @Override
    public long getHandlerId() {
        return getTaskType();
    }

    public int getTaskType() {
        return taskType;
    }

    public int getType() {
        return taskType;
    }

    public int getTaskId() {
        return groupId;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setDelay(long delay, TimeUnit unit) {
        this.delay = unit.toSeconds(delay);
        this.timestamp = System.currentTimeMillis();
        this.scheduledTime = timestamp + unit.toMillis(delay);
    }

    public void setRetryPolicy(int retryCount, TaskErrorInfo errorInfo) {
        this.retryCount = retryCount;
        this.errorInfo = errorInfo;
    }

    public boolean needsWorkerThread() {
        return true;
    }

    public void prepare() {
        workerThread = Thread.currentThread();
    }

    public void run() throws Exception {
        runTask();
    }

    public void runTask() throws Exception {
    }

    public void execute() throws Exception {
        run();
    }

    public void connect() throws Exception {
    }

    public void onStart() {
    }

    public void onComplete() {
    }

    public void onEnd() {
    }

    public void notifyError() {
    }

    public void notifyListener() {
    }

    public void clearState() {
        queued = false;
    }

    public void onClose() {
    }

    public void onExpire() {
    }

    public void onSkip() {
    }

    public void onIdle() {
    }

    public void onTimeout() {
    }

    public void onCancel() {
    }

    public void onCancelled() {
    }

    public void pause() {
    }

    public void stop() {
        cancelled = true;
    }

    public void cancel() {
        cancelled = true;
    }

    public void abort() {
        cancelled = true;
        finished = true;
    }

    /** Runs the task again after the delay, through the scheduler that the tree's AlarmTaskScheduler sets. */
    public void schedule(long delay, TimeUnit unit) {
        setDelay(delay, unit);
        finished = false;
        queued = false;
        if (scheduler != null) {
            scheduler.addToQueue(this, false);
        }
    }

    public void finish() {
        finished = true;
    }

    public void release() {
        payload = null;
        callback = null;
        error = null;
    }

    public void dispose() {
        release();
    }

    protected void copyFrom(Task other) {
        taskType = other.taskType;
        payload = other.payload;
        callback = other.callback;
    }

    /** When a delayed task is due. */
    public static class Bounds {
        public boolean isExpired(long now, Task task) {
            return now >= task.timestamp + TimeUnit.SECONDS.toMillis(task.delay);
        }

        public long nextDelay(long now, Task task) {
            return Math.max(0L, task.timestamp + TimeUnit.SECONDS.toMillis(task.delay) - now);
        }

        public void reset() {
        }
    }

    public void markDone() {
    }

    public void afterExecute() {
    }


    public boolean done;

    public boolean repeat;
}
