/*
 * Runnable that empties an EventQueue by giving it a fresh JSON array, then overwrites its stored
 * record 23 with an empty string saved without encryption.
 */
package com.zx.a.identifier;

import org.json.JSONArray;

public class QueueClearTask implements Runnable {

    public final EventQueue queue;

    @Override
    public void run() {

        EventQueue queue = this.queue;
        if (queue.events != null) {
            queue.events = new JSONArray();
            Engine.EngineHolder.INSTANCE.store.saveRecord(23, "", true);
        }

    }

    public QueueClearTask(EventQueue queue) {
        this.queue = queue;
    }

}
