/*
 * Marks itself persistent and installs its ChainNode on the ConnectionManager singleton when
 * built, then queues itself in the manager's incoming tasks each time it runs. An expiring
 * ClientHelloPacket payload makes the manager post RESUME and clear its closing flag.
 */
package com.igexin.c.a.b.a.socket;

import com.igexin.logging.LogFacade;
import com.igexin.net.ChainNode;
import com.igexin.net.Request2;
import com.igexin.push.protocol.ClientHelloPacket;
import com.igexin.push.core.LogTags;
import app.text.StringDecoder;

/**
 * Request2 that hands itself to ConnectionManager.enqueue(this) when run.
 * <p>
 * Creating one sets its ChainNode as the ConnectionManager's listener.
 * onExpire() posts ConnectionManager.onResume() when the payload is a
 * ClientHelloPacket.
 */
public final class DispatchTask extends Request2 {

    public static final int TYPE_DISPATCH = -2034;

    public static final String DEFAULT_TEXT = StringDecoder.decodeString("");

    public DispatchTask(String uri, ChainNode chain) {
        super(uri, chain);

        this.persistent = true;
        // setListener also pushes the chain into any live reader and writer, so building a task
        // retargets running workers.
        ConnectionManager.getInstance().setListener(chain);
    }

    @Override
    public final void onClose() {
        super.onClose();
    }

    @Override
    public final void runTask() throws Exception {
        super.runTask();

        // Runs after super.runTask so the base work finishes before the task becomes visible in
        // incomingTasks.
        ConnectionManager.getInstance().enqueue(this);
    }

    @Override
    public final int getType() {
        return TYPE_DISPATCH;
    }

    @Override
    public final void onExpire() {
        super.onExpire();

        LogFacade.debug(LogTags.TAG);

        this.payload.getClass().getSimpleName();

        // Only a ClientHelloPacket payload resumes the manager; other payloads just expire.
        if (this.payload instanceof ClientHelloPacket) {
            ConnectionManager.getInstance().onResume();
        }
    }

    @Override
    public final void onSkip() {
    }

    @Override
    public final void onIdle() {
    }
}
