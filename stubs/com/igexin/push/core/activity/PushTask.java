/* Stand-in for the Getui push SDK's activity task (com.igexin.push.core.activity.PushTask), which no registry serves: a task that the push activity runs, by id, with the push task it belongs to. */
package com.igexin.push.core.activity;

public class PushTask {
    private static long nextId = 1L;
    private final long id;
    private String taskId;

    public PushTask() {
        synchronized (PushTask.class) {
            id = nextId++;
        }
    }

    public Long getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }
}
