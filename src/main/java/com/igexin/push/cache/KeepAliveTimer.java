/*
 * Periodic driver for the channel in use: ChannelManager.start submits the one shared instance
 * through RequestManager2, and each run first re-arms itself for HEARTBEAT_INTERVAL ms, then, if
 * the network is up, calls ChannelManager.refresh so the selected cache re-checks its hosts.
 * disable stops the cycle by clearing repeat, setting skipNext and cancelling the task.
 */
package com.igexin.push.cache;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.task.scheduler.Task;
import com.igexin.push.util.ComponentChecker;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * KeepAliveTimer is a timer to trigger a periodic check on the channel in use.
 */
public class KeepAliveTimer extends Task {

    public static final String TAG = StringDecoder.decodeString("") + KeepAliveTimer.class.getName();

    public static KeepAliveTimer instance;
    public static final AtomicBoolean started = new AtomicBoolean(false);
    public boolean skipNext;

    public KeepAliveTimer() {
        super(10, (byte) 0);
        // repeat stays true until disable, so the scheduler keeps running this task.
        repeat = true;
    }

    public static synchronized KeepAliveTimer getInstance() {
        if (instance == null) {
            instance = new KeepAliveTimer();
        }
        return instance;
    }

    private void scheduleIn(long timeout) {
        schedule(timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void execute() {
        // Re-arming comes first, so the next heartbeat is queued even when this run only logs
        // because skipNext is set.
        schedule(Constants.HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
        // Once disable has set skipNext, runs only log; nothing in this class clears it again.
        if (skipNext) {
            LogFacade.getInstance(LogTags.context);
            LogFacade.writeFile(LogMessages.formatMessage(LogMessages.newBuilder(LogTags.context), TAG, ""));
        } else {
            LogFacade.getInstance(LogTags.context);
            StringBuilder sb = LogMessages.newBuilder(LogTags.context);
            LogMessages.appendTo(sb, TAG, "");
            LogFacade.writeFile(sb.append(Constants.HEARTBEAT_INTERVAL / 1000).append(StringDecoder.decodeString("")).toString());
            // The result is stored in PushConfig.networkConnected for other readers; refresh is
            // skipped while offline, and the next heartbeat checks again.
            PushConfig.networkConnected = ComponentChecker.isNetworkConnected();
            if (PushConfig.networkConnected) {
                ChannelManager.getInstance().refresh();
            } else {
                LogFacade.getInstance(LogTags.context);
                StringBuilder sb2 = LogMessages.newBuilder(LogTags.context);
                LogMessages.appendTo(sb2, TAG, "");
                LogFacade.writeFile(sb2.append(Constants.HEARTBEAT_INTERVAL / 1000).append(StringDecoder.decodeString("")).toString());
            }
        }
    }

    @Override
    public final int getTaskId() {
        return 20150607;
    }

    /**
     * Clears repeat before cancel so a run already in progress does not keep the cycle going.
     */
    public final void disable() {
        repeat = false;
        skipNext = true;
        cancel();
    }
}
