/* Stand-in for the Getui push SDK's heartbeat task (com.igexin.push.e.task.HeartbeatTask), which no registry serves: a scheduler task whose next run follows each packet; the heartbeat's server is not rebuilt. */
package com.igexin.push.e.task;

import com.igexin.push.cache.Constants;
import com.igexin.task.scheduler.Task;

import java.util.concurrent.TimeUnit;

public class HeartbeatTask extends Task {
    private static final HeartbeatTask INSTANCE = new HeartbeatTask();
    public volatile long lastPacketTime;

    public static HeartbeatTask getInstance() {
        return INSTANCE;
    }

    public void onPacketReceived() {
        lastPacketTime = System.currentTimeMillis();
    }

    public void scheduleNext() {
        schedule(Constants.HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
    }
}
