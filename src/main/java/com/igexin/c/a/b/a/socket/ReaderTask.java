/*
 * Runs the socket read loop. It repeatedly asks the ChainNode to turn the PacketReader input into
 * a task and submits each one to RequestManager2, until it is deactivated, interrupted or marked
 * connected. A thrown error ends the loop and records STATE_FAILED with a message. onClose then
 * reports to the ReadListener, calling onError for a failure with text and onComplete otherwise.
 * complete() is how ConnectionManager.stopAll halts it.
 */
package com.igexin.c.a.b.a.socket;

import android.text.TextUtils;

import com.igexin.logging.LogFacade;
import com.igexin.net.ChainNode;
import com.igexin.net.RequestManager2;
import com.igexin.common.runtime.net.transport.socket.callback.ReadListener;
import com.igexin.base.core.task.api.SchedulableTask;
import com.igexin.push.core.LogTags;
import app.text.StringDecoder;

public final class ReaderTask extends SocketTask {

    public static final int TYPE_READER = -2035;
    public static final String TAG = StringDecoder.decodeString("");

    public byte[] buffer;

    public ReadListener callback;

    public ChainNode listener;

    public PacketReader input;

    /**
     * The pipeline goes to the superclass and is also kept in listener, which
     * ConnectionManager.setListener may later replace.
     */
    public ReaderTask(PacketReader parser, ChainNode pipeline) {

        super(TYPE_READER, pipeline);
        this.listener = pipeline;
        this.input = parser;

    }

    private void setCallback(ReadListener callback) {

        this.callback = callback;

    }

    @Override
    public final void onClose() {

        super.onClose();

        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);

        if (callback != null) {

            if (state == ConnectState.STATE_FAILED) {

                // A failure whose message is empty reports nothing to the callback, so neither
                // CONNECTED nor processing follows.
                if (!TextUtils.isEmpty(errorMessage)) {

                    callback.onError(new Exception(errorMessage));

                }

            } else {

                callback.onComplete();

            }

        }

        if (buffer != null) {

            buffer = null;

        }

        // Clearing the callback means a second onClose reports nothing.
        callback = null;

    }

    @Override
    public final void runTask() throws Exception {

        super.runTask();

        Thread threadRef = Thread.currentThread();

        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(new StringBuilder(
                StringDecoder.decodeString(""))
                .append(threadRef)
                .append(StringDecoder.decodeString(""))
                .toString(), new Object[0]);

        // complete() sets active to false, but a read already blocked inside executeTransform only
        // ends when it returns or throws.
        while (active
                && !threadRef.isInterrupted()
                && !connected) {

            try {

                SchedulableTask rawPacket = listener.executeTransform(
                        null, input);

                // A null result is only logged and the loop reads again.
                if (rawPacket != null) {

                    RequestManager2.cancelWakeupAlarm().submitTask((com.igexin.task.scheduler.Task) rawPacket, false, false);

                    RequestManager2.cancelWakeupAlarm().clearQueue();

                } else {

                    LogFacade.debug(LogTags.TAG);
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.writeFile(
                            StringDecoder.decodeString(""),
                            new Object[0]);

                }

                state = ConnectState.STATE_CONNECTING;

            } catch (Throwable e) {

                active = false;

                // stopAll calls complete() and then closes the socket. The blocked read throws,
                // but state is already STATE_DONE, so no failure is recorded and onClose calls
                // onComplete.
                if (state != ConnectState.STATE_DONE) {

                    state = ConnectState.STATE_FAILED;

                    // One specific message maps to a fixed text; anything else keeps e.toString().
                    errorMessage = e.getMessage() != null
                            && e.getMessage().equals(
                            StringDecoder.decodeString(""))
                            ? StringDecoder.decodeString("")
                            : e.toString();

                }

            }

        }

        LogFacade.debug(LogTags.TAG);

        threadRef.isInterrupted();

        // isAllDone treats connected as finished, so this lets the manager clear its references
        // once every worker is done.
        connected = true;

        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(StringDecoder.decodeString(""),
                new Object[0]);

    }

    @Override
    public final int getType() {
        return TYPE_READER;
    }

    @Override
    public final void complete() {

        LogFacade.debug(LogTags.TAG);

        active = false;

        // STATE_DONE protects the state from being overwritten by an exception that the following
        // socket close provokes.
        state = ConnectState.STATE_DONE;

    }
}
