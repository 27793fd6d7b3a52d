/* Stand-in for the Getui push SDK's internal class (com.igexin.push.e.task.HeartbeatTask), which no registry serves. */
package com.igexin.push.e.task;

public class HeartbeatTask {

    private static final HeartbeatTask INSTANCE = new HeartbeatTask();


    public static HeartbeatTask getInstance() {

        return INSTANCE;

    }

    public void scheduleNext() {
    }

    public static void onPacketReceived() {
    }
}
