/*
 * Binds to a log service in another component and passes the text it sends back into a sink that
 * forwards to a user logger. init binds the service, hands the user logger to the sink, flushes
 * anything the sink buffered, then logs the version reported by PushManager. Once connected,
 * onServiceConnected sends a register message (what = 1) with this handler's messenger as replyTo.
 * The service answers with what = 2 messages, whose bundle text handleMessage passes on line by
 * line. The handler uses the main looper, so replies are handled on the main thread.
 */
package com.igexin.logging.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class RemoteLogClient extends Handler implements ServiceConnection {

    public static final String LABEL = StringDecoder.decodeString("");
    public static final String MIME_TYPE = StringDecoder.decodeString("");
    /**
     * Starts as a buffering logger, so lines that arrive before a user logger is given are kept,
     * up to its size limit.
     */
    public LogSink sink = new BufferedUserLogger();
    /**
     * Created on the first connection and reused after reconnects, so the service always replies
     * to the same handler.
     */
    public Messenger replyMessenger;
    public Messenger serviceMessenger;

    public static final class SingletonHolder {

        /**
         * The holder delays building the instance until getInstance first runs; class
         * initialisation makes that happen once.
         */
        public static final RemoteLogClient INSTANCE = new RemoteLogClient((byte) 0);

        public static RemoteLogClient get() {
            return INSTANCE;
        }
    }

    public RemoteLogClient() {
        super(Looper.getMainLooper());
    }

    public RemoteLogClient(byte unused) {
        this();
    }

    public static RemoteLogClient getInstance() {
        return SingletonHolder.get();
    }

    private void init(Context context, IUserLoggerInterface userLogger) {
        // A null user logger ends init before anything is bound.
        if (userLogger == null) {
            StringDecoder.decodeString("");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        bindLogService(applicationContext);
        this.sink.setUserLogger(userLogger);
        this.sink.flush();
        log(new StringBuilder(StringDecoder.decodeString("")).append(PushManager.getInstance().getVersion(applicationContext)).toString());
    }

    public final void bindLogService(Context context) {
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        try {
            // SimInfoHelper supplies the service class to bind. BIND_AUTO_CREATE starts the
            // service if it is not running. Any exception is caught and leaves nothing bound.
            Intent intent = new Intent(context, LogTags.SimInfoHelper.getInstance().resolveLogService(context));
            intent.setType(MIME_TYPE);
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            StringDecoder.decodeString("");
            String.valueOf(e);
        }
    }

    public final void log(String message) {
        if (this.sink != null) {
            this.sink.log(message);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Only what == 2 is handled; other codes are dropped without calling the superclass.
        if (message.what == 2) {
            String text = message.getData().getString(StringDecoder.decodeString(""));
            LogFacade.debug(LogTags.LOG_TAG);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // The service may send several buffered entries joined by newlines, so each line
            // becomes a separate sink call.
            if (text.contains("\n")) {
                for (String line : text.split("\n")) {
                    this.sink.log(line);
                }
                return;
            }
            this.sink.log(text);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
        try {
            this.serviceMessenger = new Messenger(binder);
            if (this.replyMessenger == null) {
                this.replyMessenger = new Messenger(this);
            }
            Message msg = Message.obtain();
            msg.replyTo = this.replyMessenger;
            msg.what = 1;
            // If the service process has died, send throws; the catch reports the failure through
            // the sink instead.
            this.serviceMessenger.send(msg);
            LogFacade.debug(LogTags.LOG_TAG);
        } catch (Exception e) {
            LogFacade.debug(LogTags.LOG_TAG);
            log(StringDecoder.decodeString("").concat(String.valueOf(e)));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        LogFacade.debug(LogTags.LOG_TAG);
        // Only the outgoing messenger is dropped; replyMessenger stays for the next connection.
        this.serviceMessenger = null;
    }
}
