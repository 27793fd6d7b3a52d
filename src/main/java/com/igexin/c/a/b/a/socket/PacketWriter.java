/*
 * Runs as a socket task that drains the connection manager's shared queue of dispatch tasks and
 * writes each encoded payload to the packet output stream. run() waits on the manager's lock and
 * condition while the queue is empty. complete() clears the active flag and signals that
 * condition, so a waiting run() wakes and leaves its loop. finish() then reports success or the
 * recorded error to the result listener.
 */
package com.igexin.c.a.b.a.socket;

import android.text.TextUtils;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.net.ChainNode;
import com.igexin.common.runtime.net.transport.socket.callback.ResultListener2;
import com.igexin.push.core.LogTags;

public final class PacketWriter extends SocketTask {

    public static final String DEFAULT_TAG = StringDecoder.decodeString("");

    public ResultListener2 listener;

    public PacketOutput output;
    /**
     * The same chain node is given to the superclass; its execute(null, payload) turns a payload
     * into the bytes that get written.
     */
    public ChainNode queue;

    public PacketWriter(PacketOutput packetOutput, ChainNode chainNode) {
        super(TYPE_ID, chainNode);
        this.queue = chainNode;
        this.output = packetOutput;
    }

    @Override
    public final int getType() {
        return TYPE_ID;
    }

    @Override
    public final void run() throws Exception {
        super.run();
        Thread thread = Thread.currentThread();
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(thread).append(StringDecoder.decodeString("")).toString(), new Object[0]);
        ConnectionManager manager = ConnectionManager.getInstance();
        // Takes queued tasks and writes their encoded payload until stopped or interrupted
        while (active && !thread.isInterrupted() && !connected) {
            try {
                manager.queueLock.lock();
                // This is an if, not a while, so a wakeup with an empty queue makes poll return
                // null; that pass is skipped and the outer loop re-checks active and the interrupt
                // flag.
                if (manager.incomingTasks.isEmpty() && active) {
                    manager.queueCondition.await();
                }
                DispatchTask task = manager.incomingTasks.poll();
                if (task != null && active && output != null) {
                    if (active) {
                        // Each task handled sets the state to STATE_CONNECTING before the listener
                        // hears of it.
                        state = ConnectState.STATE_CONNECTING;
                        if (listener != null && active) {
                            listener.onResult(task);
                        }
                        if (task.payload != null) {
                            PacketOutput packetOutput = output;
                            // The encoded result is cast to a byte array; a failed cast, a failed
                            // write or a failed flush all end up in the catch below.
                            byte[] data = (byte[]) queue.execute(null, task.payload);
                            packetOutput.stream.write(data, 0, data.length);
                            packetOutput.stream.flush();
                        }
                        if (task.payload != null) {
                            LogFacade.debug(LogTags.LOG_TAG);
                            LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(task.payload.getClass().getName()).append(StringDecoder.decodeString("")).toString(), new Object[0]);
                        }
                    }
                }
            } catch (Throwable t) {
                // Any throwable stops the loop, including InterruptedException from await. The
                // state check keeps a failure from overwriting the STATE_DONE that complete()
                // sets.
                active = false;
                if (this.state != ConnectState.STATE_DONE) {
                    this.state = ConnectState.STATE_FAILED;
                    this.errorMessage = t.toString();
                }
            } finally {
                try {
                    // Unlock errors are swallowed so they cannot escape the loop after its own
                    // handling.
                    manager.queueLock.unlock();
                } catch (Exception e) {
                }
            }
        }
        // Marks the loop as finished, so a later complete() skips taking the lock to signal.
        this.connected = true;
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
    }

    private void setListener(ResultListener2 resultListener) {
        this.listener = resultListener;
    }

    @Override
    public final void complete() {
        LogFacade.debug(LogTags.LOG_TAG);
        // Clearing active before the signal means the woken run() sees the flag and exits instead
        // of waiting again.
        this.active = false;
        this.state = ConnectState.STATE_DONE;
        ConnectionManager manager = ConnectionManager.getInstance();
        try {
            if (!this.connected) {
                manager.queueLock.lock();
                manager.queueCondition.signalAll();
            }
        } catch (Exception e) {
            LogFacade.debug(LogTags.LOG_TAG);
        } finally {
            try {
                // When connected was already true no lock was taken, so this unlock may throw;
                // that is ignored.
                manager.queueLock.unlock();
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        // A failed state reports onError only if a message was recorded. Any other state,
        // including STATE_DONE, reports onComplete. The listener is then cleared, so a second
        // finish() sends nothing.
        if (this.listener != null) {
            if (this.state == ConnectState.STATE_FAILED) {
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.listener.onError(new Exception(this.errorMessage));
                }
            } else {
                this.listener.onComplete();
            }
        }
        this.listener = null;
    }

    public static final int TYPE_ID = 0xFFFFF80C;
}
