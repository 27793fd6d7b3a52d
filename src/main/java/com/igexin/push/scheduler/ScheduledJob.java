/*
 * Base for jobs submitted to RequestManager2. It gives every subclass the fixed task id -2032,
 * both through the Task constructor and through getTaskId. run calls Task.run first, then the
 * subclass's execute between two debug logs. The start and end hooks do nothing, and cancel sets
 * only the inherited cancelled flag.
 */
package com.igexin.push.scheduler;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.task.scheduler.Task;

import app.text.StringDecoder;

/**
 * 定时器任务: 抽象Task
 */
public abstract class ScheduledJob extends Task {

    public static final String TAG = StringDecoder.decodeString("");
    // 任务ID
    public static final int JOB_ID = -2032;

    public ScheduledJob() {
        super(JOB_ID);
    }

    public abstract void execute();

    @Override
    public final void run() throws Exception {
        super.run();
        LogFacade.debug(LogTags.TAG);
        execute();
        LogFacade.debug(LogTags.TAG);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onEnd() {
    }

    @Override
    public final void cancel() {
        // run does not check this flag itself; it only records the request in the inherited field.
        cancelled = true;
    }

    @Override
    public final int getTaskId() {
        return JOB_ID;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }
}
