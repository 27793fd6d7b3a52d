/*
 * Feeds writer outcomes back into ConnectionManager. Completion posts CONNECTED and errors request
 * processing. Results with a delay and bounds join the shared pending list, which is sorted by
 * deadline under ConnectionManager.LOCK. The alarm it arms later drives runPendingTasks, which
 * releases or submits those tasks.
 */
package com.igexin.c.a.b.a.socket;

import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.common.runtime.net.transport.socket.callback.ResultListener2;
import com.igexin.task.scheduler.AlarmTaskScheduler;
import com.igexin.push.core.LogTags;
import com.igexin.push.util.DeviceInfo2;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Bridges the writer back to the ConnectionManager's scheduling core.
 * <p>
 * onComplete posts CONNECTED, onError schedules processing.
 * onResult adds delayed tasks to the pending list.
 */
public final class WriterListener implements ResultListener2 {

    /**
     * The manager's pendingTasks, deadlineComparator and nextWakeTime are changed here directly,
     * always inside LOCK.
     */
    private final ConnectionManager owner;

    public WriterListener(ConnectionManager manager) {
        this.owner = manager;
    }

    @Override
    public void onComplete() {
        LogFacade.debug(LogTags.TAG);

        ConnectionManager.getHandler(owner).sendEmptyMessage(
                MessageType.CONNECTED - 1);
    }

    @Override
    public void onResult(DispatchTask taskRef) {
        /*
         * Unless isBrandInList(), a task with a delay and bounds goes into
         * the pending list and a wakeup is armed for it; other tasks are
         * released.
         */
        if (!DeviceInfo2.isBrandInList()) {

            // Read once, outside the lock, and used both as the task's timestamp and as the base
            // for the alarm time.
            long timeNow = System.currentTimeMillis();

            boolean lifecycleReady = taskRef.delay > 0
                    && taskRef.bounds != null;

            if (lifecycleReady) {

                // delay plus timestamp is the key deadlineComparator sorts on.
                taskRef.timestamp = timeNow;

                // The same lock guards scheduleTask, runPendingTasks and clearTasks, so list edits
                // and sorts never interleave.
                synchronized (ConnectionManager.LOCK) {

                    owner.pendingTasks.add(taskRef);

                    Collections.sort(owner.pendingTasks,
                            owner.deadlineComparator);

                    LogFacade.debug(LogTags.TAG);

                    taskRef.payload.getClass().getSimpleName();

                    // delay is read as seconds and measured from the front task after sorting. For
                    // example, a delay of 30 gives 30000 ms.
                    owner.nextWakeTime = TimeUnit.SECONDS.toMillis(
                            owner.pendingTasks.get(0).delay);

                    // A size of 1 means the list was empty before this add. In that case a wakeup
                    // is armed. Otherwise the existing alarm stays, and runPendingTasks re-arms it
                    // from the remaining tasks.
                    if (owner.nextWakeTime > 0
                            && owner.pendingTasks.size() == 1) {

                        LogFacade.debug(LogTags.TAG);

                        long alarmBufferMs =
                                AlarmTaskScheduler.ALARM_DELAY_MILLIS;

                        LogFacade.debug(LogTags.TAG);

                        LogFacade.writeFile(new StringBuilder(
                                StringDecoder.decodeString(""))
                                .append(taskRef.toString())
                                .append(
                                        StringDecoder.decodeString(""))
                                .append(taskRef.payload.getClass()
                                        .getName())
                                .append(
                                        StringDecoder.decodeString(""))
                                .append(owner.nextWakeTime
                                        + alarmBufferMs)
                                .toString(),
                                new Object[0]);

                        // The alarm time is now plus nextWakeTime plus the buffer. With
                        // nextWakeTime at 30000, it fires at now + 30000 + ALARM_DELAY_MILLIS.
                        RequestManager2.cancelWakeupAlarm()
                                .scheduleWakeup(timeNow
                                        + owner.nextWakeTime
                                        + AlarmTaskScheduler.ALARM_DELAY_MILLIS);
                    }

                    LogFacade.debug(LogTags.TAG);

                    owner.pendingTasks.size();
                }
            } else {

                // A delay of zero or less, or null bounds, releases the task at once without
                // queueing it.
                taskRef.release();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        LogFacade.writeFile(LogMessages.appendException(e,
                        new StringBuilder(StringDecoder.decodeString(""))),
                new Object[0]);
        // The PROCESS post is skipped if one is already pending.
        ConnectionManager.triggerProcessing(owner);
    }
}
