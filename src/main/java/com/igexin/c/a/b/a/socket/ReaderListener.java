package com.igexin.c.a.b.a.socket;

import com.igexin.logging.LogFacade;
import com.igexin.common.runtime.net.transport.socket.callback.ReadListener;
import com.igexin.push.connection.JsCallback;
import com.igexin.push.core.LogTags;
import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * Bridges reader-loop termination to the ConnectionManager.
 * <p>
 * onComplete posts CONNECTED; onError hands one specific error message
 * to JsCallback and schedules processing for all others.
 */
public final class ReaderListener implements ReadListener {

    private final ConnectionManager owner;

    public ReaderListener(ConnectionManager manager) {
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
        LogFacade.writeFile(LogMessages.appendException(e,
                        new StringBuilder(StringDecoder.decodeString(""))),
                new Object[0]);

        /*
         * One specific error message is handed to JsCallback instead of
         * scheduling processing.
         */
        if (e.getMessage() != null
                && e.getMessage().equals(StringDecoder.decodeString(""))) {
            JsCallback.Holder.getInstance().onReadError();
            return;
        }
        ConnectionManager.triggerProcessing(owner);
    }

    @Override
    public void onDisconnect() {
    }
}
