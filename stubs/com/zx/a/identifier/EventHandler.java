/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: queues a module's event for the next sync (EventQueue). */
package com.zx.a.identifier;

import com.zx.module.base.Listener;

public class EventHandler implements Listener {
    @Override
    public void onMessage(String event, String payload) {
        EventQueue.EventQueueHolder.INSTANCE.enqueueEvent(event, payload, "");
    }
}
