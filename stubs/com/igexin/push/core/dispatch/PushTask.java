/*
 * Stand-in for the Getui push SDK's dispatch task base (com.igexin.push.core.dispatch.PushTask), which no registry
 * serves: a handler of packets and events, and a task that can be started, stopped and retried; it handles nothing itself.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.protocol.BasePacket;

public class PushTask {
    public boolean handleCommand(BasePacket packet) {
        return false;
    }

    public boolean handleEvent(Object event) {
        return false;
    }

    public boolean handle(Object data) {
        return false;
    }

    public boolean shouldRetry() {
        return false;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void start() {
    }

    public void stop() {
    }

}
