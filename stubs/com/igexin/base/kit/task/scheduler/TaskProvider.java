/* Stand-in for the Getui push SDK's internal class (com.igexin.base.kit.task.scheduler.TaskProvider), which no registry serves. */
package com.igexin.base.kit.task.scheduler;

public interface TaskProvider {

    byte getTaskType(com.igexin.task.scheduler.Task task);

    com.igexin.task.scheduler.Task createTask(Object obj, Object obj2);

    boolean isSupported(com.igexin.task.scheduler.Task task);
}
