/*
 * Runs connection-control messages on the given Looper against the ConnectionManager singleton:
 * starting a connect task, attaching a received socket, marking close, stopping or restarting.
 * message.what selects an entry in MessageType.copyValues(), and that value minus one indexes
 * CASE_INDEX to pick the case. Any Throwable is swallowed, so a bad message is simply dropped.
 */
package com.igexin.c.a.b.a.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.task.PushTaskManager;

import java.net.Socket;

public final class TaskHandler extends Handler {

    public TaskHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        ConnectionManager manager;
        boolean flag;
        try {
            // For example, a what whose MessageType value is TYPE_CLOSE maps to case 4. Values
            // left unmapped read 0 and hit default, and a what outside the values array throws and
            // is ignored.
            switch (CASE_INDEX[MessageType.copyValues()[message.what] - 1]) {
                case 1:
                    manager = ConnectionManager.getInstance();
                    flag = manager.socket != null && !manager.socket.isClosed();
                    // A new connector is made only when there is no open socket and no connector
                    // yet, so repeated check messages do not start a second connect.
                    if (!flag && manager.connector == null) {
                        LogFacade.debug(LogTags.TAG);
                        LogFacade.writeFile(StringDecoder.decodeString(""), new Object[0]);
                        manager.connector = new ConnectTask(new ConnectorListener(manager));
                        RequestManager2.cancelWakeupAlarm().submitTask(manager.connector, true, true);
                        break;
                    }
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.writeFile((new StringBuilder(StringDecoder.decodeString(""))).append(flag).append(StringDecoder.decodeString(""))
                            .append(manager.connector).toString(), new Object[0]);
                    return;

                case 2:
                    break;

                case 3:
                    // message.obj must be a Socket; anything else throws ClassCastException, which
                    // is swallowed.
                    ConnectionManager.getInstance().attachSocket((Socket) message.obj);
                    return;

                case 4:
                    manager = ConnectionManager.getInstance();
                    // Setting closing means repeated close messages reset the schedule only once.
                    if (manager.isAllDone() && !manager.closing) {
                        manager.resetScheduled();
                        manager.closing = true;
                    }
                    return;

                case 5:
                    manager = ConnectionManager.getInstance();
                    manager.clearTasks();
                    // With no connector, writer or reader, or with all of them done, the schedule
                    // is reset at once; otherwise the running tasks are stopped first.
                    if (manager.connector == null && manager.writer == null && manager.reader == null) {
                        LogFacade.debug(LogTags.TAG);
                        manager.resetScheduled();
                    } else if (manager.isAllDone()) {
                        LogFacade.debug(LogTags.TAG);
                        manager.resetScheduled();
                    } else {
                        LogFacade.debug(LogTags.TAG);
                        manager.stopAll();
                    }
                    return;

                case 6:
                    ConnectionManager.getInstance();
                    LogFacade.debug(LogTags.TAG);
                    PushClientState.ClientStateHelper.reset();
                    PushTaskManager.startByType(MessageType.TYPE_START);
                    return;


                default:
                    return;
            }
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Sized to the number of MessageType values, which are used as one-based indexes.
     */
    private static final int[] CASE_INDEX = new int[MessageType.copyValues().length];

    static {
        // Two try blocks, so a missing TYPE_CHECK_CONNECTION field does not stop the rest of the
        // mapping; a missing field in the second block skips the entries after it.
        try {
            CASE_INDEX[MessageType.TYPE_CHECK_CONNECTION - 1] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }
        try {
            CASE_INDEX[MessageType.TYPE_SEND_FEEDBACK - 1] = 2;
            CASE_INDEX[MessageType.TYPE_RECEIVE_SOCKET - 1] = 3;
            CASE_INDEX[MessageType.TYPE_CLOSE - 1] = 4;
            CASE_INDEX[MessageType.TYPE_STOP - 1] = 5;
            CASE_INDEX[MessageType.TYPE_START - 1] = 6;
        } catch (NoSuchFieldError e) {
            ;
        }
    }
}
