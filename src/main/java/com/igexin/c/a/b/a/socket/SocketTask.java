/*
 * Base for socket tasks run as Request2 work items. It holds the state, error text and flags that
 * subclasses set in connect() and read when notifying. A new task starts in STATE_CONNECTING with
 * active set.
 */
package com.igexin.c.a.b.a.socket;

import com.igexin.net.ChainNode;
import com.igexin.net.Request2;

public abstract class SocketTask extends Request2 {

    public static final class ConnectState {

        /**
         * Returns a clone so callers cannot change VALUES.
         */
        public static int[] copyValues() {
            return (int[]) VALUES.clone();
        }

        public static final int STATE_CONNECTING = 1;
        public static final int STATE_FAILED = 2;
        public static final int STATE_DONE = 3;
        public static final int[] VALUES = {
                STATE_CONNECTING, STATE_FAILED, STATE_DONE
        };

        // States are plain int constants; instances carry no data.
        public ConnectState(String str, int i) {
        }
    }

    public SocketTask(int type, ChainNode node) {
        super(type, null, node);
        state = ConnectState.STATE_CONNECTING;
        active = true;
    }

    public final boolean isDone() {
        return state == ConnectState.STATE_DONE;
    }

    public abstract void complete();

    /**
     * Interrupts the inherited worker thread only when it is alive and not already interrupted.
     */
    @Override
    public final void cancel() {
        Thread worker = workerThread;
        if (worker.isAlive() && !worker.isInterrupted()) {
            worker.interrupt();
        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void stop() {
        super.stop();
        stopped = true;
    }

    public String errorMessage;
    /**
     * volatile so a state written by the thread running connect is seen by other threads that read
     * it.
     */
    public volatile int state;
    public volatile boolean connected;
    public volatile boolean active;
}
