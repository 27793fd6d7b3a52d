/* Stand-in for the Getui push SDK's task API (com.igexin.base.core.task.api), which no registry serves: a task the scheduler runs. */
package com.igexin.base.core.task.api;

public interface SchedulableTask {
    int getPriority();

    boolean isInUse();

    void setInUse(boolean inUse);

    long getHandlerId();
}
