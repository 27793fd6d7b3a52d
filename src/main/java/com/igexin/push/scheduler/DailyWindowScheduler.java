/*
 * Keeps the client's alarm scheduler in step with a daily quiet window set in PushConfig2 by a
 * start hour and a duration, and also with an absolute quiet end time. scheduleNext checks whether
 * now lies inside the window and starts or stops the alarm scheduler. inQuietHours records the
 * last state, so start and stop are called only on a change. scheduleNext then sets delayMs to the
 * next boundary: the window's end when inside, its next start when outside. isDue compares the
 * time since lastTime with delayMs, so the task fires again at that boundary. One shared instance
 * is created lazily by getInstance.
 */
package com.igexin.push.scheduler;

import com.igexin.logging.LogFacade;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.scheduler.task.TimedTask;
import com.igexin.push.util.ComponentChecker;

import app.text.StringDecoder;

import java.util.Calendar;

/**
 * 定时器任务: 免打扰(通俗理解是24小时每天每小时都在对比是否到了免打扰的时间)
 */
public final class DailyWindowScheduler implements TimedTask {

    public static DailyWindowScheduler instance;
    public static final String TAG = StringDecoder.decodeString("");
    // 上次时间
    public long lastTime;
    // 延迟时间
    public long delayMs;
    public boolean inQuietHours;

    public DailyWindowScheduler() {
        this.lastTime = 0;
        this.delayMs = 0;
        this.inQuietHours = false;
    }

    public static DailyWindowScheduler getInstance() {
        if (instance == null) {
            instance = new DailyWindowScheduler();
        }
        return instance;
    }

    @Override
    public final void trigger() {
        scheduleNext();
    }

    @Override
    public final boolean isDue() {
        return System.currentTimeMillis() - this.lastTime > delayMs;
    }

    @Override
    public final void setLastTime(long time) {
        this.lastTime = time;
    }

    public final void scheduleNext() {
        // This one-hour default is kept when quiet hours are disabled, so the state is rechecked
        // hourly.
        this.delayMs = 3600000;
        long currentTimeMillis = System.currentTimeMillis();
        LogFacade.debug(LogTags.TAG);
        if (PushConfig2.quietDuration != 0) {
            Calendar instance = Calendar.getInstance();
            if (ComponentChecker.isInQuietHours(currentTimeMillis)) {
                LogFacade.debug(LogTags.TAG);
                if (!this.inQuietHours) {
                    this.inQuietHours = true;
                    PushClientState.ClientStateHelper.getInstance().alarmScheduler.start();
                    LogFacade.debug(LogTags.TAG);
                }
                // The end hour wraps past midnight: a start of 22 with a duration of 8 gives 30,
                // which becomes hour 6. A sum of exactly 24 is passed as 24, which a lenient
                // Calendar rolls to midnight of the next day.
                instance.set(
                        Calendar.HOUR_OF_DAY,
                        (PushConfig2.quietStartHour + PushConfig2.quietDuration) > 24 ?
                        (PushConfig2.quietStartHour + PushConfig2.quietDuration) - 24 : (PushConfig2.quietStartHour + PushConfig2.quietDuration)
                );
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                // If the end has already passed today it moves to tomorrow. At 23:00 in a 22-to-6
                // window, 06:00 today lies in the past, so the target becomes 06:00 tomorrow. At
                // 03:00 the target stays 06:00 today.
                if (instance.getTimeInMillis() < currentTimeMillis) {
                    instance.add(Calendar.DAY_OF_MONTH, 1);
                }
            } else {
                LogFacade.debug(LogTags.TAG);
                if (this.inQuietHours) {
                    this.inQuietHours = false;
                    PushClientState.ClientStateHelper.getInstance().alarmScheduler.stop();
                    LogFacade.debug(LogTags.TAG);
                }
                // Outside the window the target is the next start. With a start of 22 at 10:00,
                // the target is 22:00 today, a 12-hour delay.
                instance.set(Calendar.HOUR_OF_DAY, PushConfig2.quietStartHour);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                if (instance.getTimeInMillis() < currentTimeMillis) {
                    instance.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            // Milliseconds are not cleared, so the target keeps the current millisecond component.
            this.delayMs = instance.getTimeInMillis() - currentTimeMillis;
        } else {
            // With quiet hours disabled, an active quiet state is ended and the one-hour delay
            // stands.
            LogFacade.debug(LogTags.TAG);
            if (this.inQuietHours) {
                this.inQuietHours = false;
                PushClientState.ClientStateHelper.getInstance().alarmScheduler.stop();
                LogFacade.debug(LogTags.TAG);
            }
        }

        // 配置的静默结束时间晚于下次计划时间时, 延后到该时间并进入静默
        long j2 = PushConfig2.quietEndMs;
        // quietEndMs is an absolute epoch time in milliseconds. At 10:00 with a one-hour delay and
        // an end of 14:00, delayMs becomes four hours. A value of zero or one in the past leaves
        // the delay unchanged.
        if (j2 > this.delayMs + currentTimeMillis) {
            this.delayMs = j2 - currentTimeMillis;
            if (!this.inQuietHours) {
                this.inQuietHours = true;
                PushClientState.ClientStateHelper.getInstance().alarmScheduler.start();
                LogFacade.debug(LogTags.TAG);
            }
        }
        LogFacade.debug(LogTags.TAG);
    }
}
