/*
 * Runs on the scheduled executor two seconds after PushWakeManager.scheduleInit and reads the
 * stored wake flag. It calls requestZxid only when that flag is true, and catches any throwable so
 * it can be written to the log file.
 */
package com.igexin.wake;

import android.content.Context;

import com.igexin.logging.LogFacade;

import app.text.StringDecoder;

public final class InitTask implements Runnable {

    private final PushWakeManager manager;
    private final Context context;

    public InitTask(PushWakeManager wakeManager, Context appContext) {
        this.manager = wakeManager;
        this.context = appContext;
    }

    @Override
    public final void run() {
        try {
            if (PushWakeManager.isWakeEnabled(manager, context)) {
                PushWakeManager.requestZxid(manager, context);
            }
        } catch (Throwable throwable) {
            LogFacade.getInstance(context);
            LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString(""))
                    .append(throwable.getMessage()).toString(), new Object[0]);
        }
    }
}
