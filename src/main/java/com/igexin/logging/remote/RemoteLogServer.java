/*
 * Serves the other end of the log relay. A client registers by sending what = 1 with its messenger
 * in replyTo, and log text is then sent back to it as what = 2 messages carrying the text in a
 * bundle. Until a client registers, log keeps text in pending, and registration sends all of it as
 * one message. getBinder exposes the local messenger's binder, which is the endpoint clients send
 * to.
 */
package com.igexin.logging.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.util.ComponentChecker;

public class RemoteLogServer extends Handler {

    public static final int MSG_LOG = 2;
    public static final int MSG_REGISTER = 1;

    public static final String KEY_TEXT = StringDecoder.decodeString("");
    public static final String TAG = RemoteLogServer.class.getSimpleName();

    public final Messenger localMessenger = new Messenger(this);
    public final StringBuffer pending = new StringBuffer();
    /**
     * Holds the last registered client: a new registration replaces it, and nothing in this class
     * clears it.
     */
    public Messenger replyTo;

    public static final class SingletonHolder {

        public static final RemoteLogServer INSTANCE = new RemoteLogServer((byte) 0);

        public static RemoteLogServer get() {
            return INSTANCE;
        }
    }

    public RemoteLogServer() {
        super(Looper.getMainLooper());
    }

    public RemoteLogServer(byte unused) {
        this();
    }

    public static RemoteLogServer getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Does the same steps as the what == 1 branch of handleMessage.
     */
    private void onRegister(Message message) {
        LogFacade.debug(LogTags.LOG_TAG);
        this.replyTo = message.replyTo;
        if (hasPending()) {
            sendToRemote(this.pending.toString());
            this.pending.setLength(0);
        }
    }

    private void sendToRemote(String text) {
        try {
            LogFacade.debug(LogTags.LOG_TAG);
            Message msg = Message.obtain();
            msg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TEXT, text);
            msg.setData(bundle);
            // If the client's process has died, send throws and this text is lost; the exception
            // is not reported anywhere.
            this.replyTo.send(msg);
        } catch (Exception e) {
            StringDecoder.decodeString("").concat(String.valueOf(e));
        }
    }

    private boolean hasPending() {
        return this.pending.length() > 0;
    }

    private IBinder getBinder() {
        return this.localMessenger.getBinder();
    }

    // Sends to the registered client, or keeps up to 5120 characters until one registers
    public final void log(String text) {
        // Nothing is sent or buffered unless ComponentChecker accepts LOG_TAG.
        if (!ComponentChecker.isPackageLaunchable(LogTags.LOG_TAG)) {
            return;
        }
        String overflowNote = StringDecoder.decodeString("");
        if (this.replyTo != null) {
            sendToRemote(text);
        } else if (this.pending.length() + text.length() < 5120) {
            LogFacade.debug(LogTags.LOG_TAG);
            this.pending.append(text).append("\n");
        } else {
            if (this.pending.length() <= 5120) {
                if (this.pending.length() + overflowNote.length() > 5120) {
                    this.pending.append(overflowNote).append("\n");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            LogFacade.debug(LogTags.LOG_TAG);
            LogFacade.debug(LogTags.LOG_TAG);
            this.replyTo = message.replyTo;
            // All pending entries go in one message joined by newlines; the client splits them
            // back into separate lines.
            if (this.pending.length() > 0) {
                sendToRemote(this.pending.toString());
                this.pending.setLength(0);
                return;
            }
            return;
        }
        // Any other code falls through to Handler's default handling.
        super.handleMessage(message);
    }
}
