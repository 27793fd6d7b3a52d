/* Stand-in for the Getui push SDK's internal class (com.igexin.common.runtime.net.RequestManager), which no registry serves. */
package com.igexin.common.runtime.net;

import com.igexin.task.scheduler.Task;

import com.igexin.task.scheduler.TaskQueue;

public class RequestManager {

    public TaskQueue<Task> taskQueue;

    public static RequestManager getInstance() {
        return null;
    }

    public void enqueue(com.igexin.push.connection.task.PushRetryTask p0) {
    }

    public void enqueue(com.igexin.push.connection.task.PushHeartbeatTask p0) {
    }

    public static void clearQueue() {
    }

    public static Object requestWithRetry(String p0, Object p1, com.igexin.push.protocol.BasePacket p2, int p3, com.igexin.push.connection.PushCallback p4) {
        return null;
    }

    public static Object request(String p0, Object p1, com.igexin.push.protocol.BasePacket p2) {
        return null;
    }
}
