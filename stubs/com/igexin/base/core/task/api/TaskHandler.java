/* Stand-in for the Getui push SDK's task API (com.igexin.base.core.task.api), which no registry serves: handles the tasks of one id. */
package com.igexin.base.core.task.api;

public interface TaskHandler {
    boolean handle(SchedulableTask task);

    boolean handleError();

    long getId();
}
