/*
 * Runs as a recurring task that, on each run, obtains the HeartbeatTask instance only while
 * PushConfig.connected is set, and then finishes itself.
 */
package com.igexin.push.connect;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.base.kit.task.AbstractTask;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.e.task.HeartbeatTask;

public final class PingTask extends AbstractTask {
    public static final String TAG = StringDecoder.decodeString("");

    public PingTask() {
        // Sets the inherited recurring flag so the task is marked for repeated runs rather than a
        // single one.
        this.recurring = true;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public final void execute() {
        LogFacade.debug(LogTags.DEFAULT);

        if (PushConfig.connected) {
            HeartbeatTask.getInstance();
        }

        LogFacade.debug(LogTags.DEFAULT);
        // finish is reached whether or not the task is connected, so each run ends the same way.
        super.finish();
    }
}
