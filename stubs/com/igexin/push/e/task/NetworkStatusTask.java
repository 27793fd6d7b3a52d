/* Stand-in for the Getui push SDK's network check task (com.igexin.push.e.task.NetworkStatusTask), which no registry serves: a scheduler task run after a delay. */
package com.igexin.push.e.task;

import com.igexin.task.scheduler.Task;

import java.util.concurrent.TimeUnit;

public class NetworkStatusTask extends Task {
    private static final NetworkStatusTask INSTANCE = new NetworkStatusTask();
    public long lastResetTime;

    public static NetworkStatusTask getInstance() {
        return INSTANCE;
    }

    public void scheduleDelayed(long delayMillis) {
        schedule(delayMillis, TimeUnit.MILLISECONDS);
    }
}
