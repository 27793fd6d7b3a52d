/*
 * Forwards connect-task callbacks to ConnectionManager as messages on the handler it holds, so the
 * manager reacts on that handler's thread rather than the connect task's thread. Each message code
 * is a MessageType constant minus one, the same convention ConnectionManager uses for its own
 * posts. A connected Socket travels as the message object, while completion and disconnect carry
 * no payload.
 */
package com.igexin.c.a.b.a.socket;

import android.os.Message;

import com.igexin.logging.LogFacade;
import com.igexin.common.runtime.net.transport.socket.callback.ConnectListener;
import com.igexin.push.core.LogTags;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.net.Socket;

/*
 * Bridges the connect task to the ConnectionManager handler.
 *
 * onConnected delivers the Socket via a CONNECT message.
 * onComplete posts CONNECTED, onDisconnect posts PAUSE.
 * onError logs and schedules processing.
 */
public final class ConnectorListener implements ConnectListener {

    /**
     * The manager whose handler receives every message and whose scheduled flag gates
     * reprocessing.
     */
    private final ConnectionManager owner;

    public ConnectorListener(ConnectionManager manager) {
        this.owner = manager;
    }

    @Override
    public void onComplete() {
        LogFacade.debug(LogTags.TAG);

        ConnectionManager.getHandler(owner).sendEmptyMessage(
                MessageType.CONNECTED - 1);
    }

    @Override
    public void onError(Exception e) {
        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(
                LogMessages.appendException(e,
                        new StringBuilder(StringDecoder.decodeString(""))),
                new Object[0]);
        // Posts PROCESS only if none is already pending, because scheduleProcessing guards it with
        // getAndSet.
        ConnectionManager.triggerProcessing(owner);
    }

    @Override
    public void onConnected(Socket socket) {
        LogFacade.debug(LogTags.TAG);

        // Message.obtain takes a message from the platform pool, and the handler's target receives
        // the socket through obj.
        Message msg = Message.obtain();
        msg.obj = socket;
        msg.what = MessageType.CONNECT - 1;
        ConnectionManager.getHandler(owner).sendMessage(msg);
    }

    @Override
    public void onDisconnect() {
        LogFacade.debug(LogTags.TAG);

        ConnectionManager.getHandler(owner).sendEmptyMessage(
                MessageType.PAUSE - 1);
    }
}
