/* Stand-in for the Getui push SDK's internal class (com.igexin.common.core.task.TaskManager), which no registry serves. */
package com.igexin.common.core.task;

public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();


    public static TaskManager getInstance() {

        return INSTANCE;

    }

    public static Object addTask(com.igexin.push.db.BaseDbTask p0, boolean p1, boolean p2) {
        return null;
    }
}
