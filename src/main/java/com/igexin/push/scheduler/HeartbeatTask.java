/*
 * Timed task that posts an MSG_HEARTBEAT message to the client state handler. The scheduler
 * records each run with setLastTime, and the task becomes due again once more than 360 seconds
 * have elapsed since then.
 */
package com.igexin.push.scheduler;

import android.os.Message;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.core.PushConstants;
import com.igexin.push.scheduler.task.TimedTask;

/**
 * 定时器任务: 发送心跳
 */
public final class HeartbeatTask implements TimedTask {

    // 定时时长 360 秒
    public static final long TIMEOUT_MS = 360000L;
    // 上次时间
    public long lastTime;

    public HeartbeatTask() {
        this.lastTime = 0;
    }

    @Override
    public final void setLastTime(long time) {
        this.lastTime = time;
    }

    @Override
    public final void trigger() {
        LogFacade.debug(LogTags.TAG);
        // Message.obtain takes an instance from the platform's message pool instead of allocating
        // a new one.
        Message message = Message.obtain();
        message.what = PushConstants.MSG_HEARTBEAT;
        PushClientState.ClientStateHelper.getInstance().sendMessage(message);
    }

    @Override
    public final boolean isDue() {
        return System.currentTimeMillis() - lastTime > TIMEOUT_MS;
    }
}
