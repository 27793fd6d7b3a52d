/*
 * Periodic job that reads formatted history through ConfigLoader and, when the text is non-empty,
 * posts it to the BI upload service URL wrapped in an HttpRetryTask. The scheduler records a run
 * with setLastTime, and isDue reports true once more than half an hour has passed since then.
 * trigger adds two gates of its own: the PushConfig2 enable flag, and at least an hour since
 * lastRunTime. The read and the upload are not done on the caller's thread but wrapped in a
 * ScheduledJob and submitted to RequestManager2. Any Throwable from them is caught inside the job
 * and logged, so it never reaches the scheduler.
 */
package com.igexin.push.scheduler;

import android.text.TextUtils;

import com.igexin.logging.LogFacade;
import com.igexin.net.RequestManager2;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.LogTags;
import com.igexin.push.e.http.HttpRetryTask;
import com.igexin.push.scheduler.task.TimedTask;
import com.igexin.push.util.ConfigLoader;

import app.text.StringDecoder;
import app.util.LogMessages;

/**
 * 定时器任务: Bi上传
 */
public class BiUploadTask implements TimedTask {

    public static final String TAG = "com.igexin.push.e.g";
    // 半小时
    public static final long TIMEOUT_MS = 1800000L;

    // 上次时间数
    public long lastTime;

    // 上次提交上传的时间
    public long lastRunTime;

    public BiUploadTask() {
        this.lastTime = 0;
        this.lastRunTime = 0;
    }

    @Override
    public final void setLastTime(long time) {
        this.lastTime = time;
    }

    /**
     * 用于定时器任务提交
     */
    private void submitUpload() {
        // Submits the same read-and-upload job as trigger, but without the enable flag, the
        // one-hour gate or the lastRunTime update.
        RequestManager2.cancelWakeupAlarm().submitTask(new ScheduledJob() {
            @Override
            public final void execute() {
                try {
                    String formattedHistory = ConfigLoader.readFormattedHistory();
                    // An empty or null history skips the request entirely, so no empty POST is
                    // ever sent.
                    if (!TextUtils.isEmpty(formattedHistory)) {
                        LogFacade.debug(LogTags.TAG);
                        LogFacade.debug(LogTags.TAG);
                        LogFacade.writeFile(StringDecoder.decodeString("").concat(String.valueOf(formattedHistory)), new Object[0]);
                        // The body is the history string's bytes in the platform default charset.
                        com.igexin.push.core.network.BiUploadTask uploadRequest = new com.igexin.push.core.network.BiUploadTask(SDKUrlConfig.getBiUploadServiceUrl(), formattedHistory.getBytes(), 10);
                        RequestManager2 cancelWakeupAlarm = RequestManager2.cancelWakeupAlarm();
                        cancelWakeupAlarm.submitTask(new HttpRetryTask(uploadRequest), false, true);
                    }
                } catch (Throwable e) {
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.writeFile(LogMessages.appendThrowable(e, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
                }
            }
        }, false, true);
    }

    @Override
    public final boolean isDue() {
        // Strictly greater than: with lastTime 1,000,000 the task becomes due only when now
        // exceeds 2,800,000. With lastTime still 0 it is due on the first check.
        return System.currentTimeMillis() - lastTime > TIMEOUT_MS;
    }

    @Override
    public final void trigger() {
        // 开启时至少间隔一小时才提交一次
        if (PushConfig2.biUploadEnabled && System.currentTimeMillis() - this.lastRunTime >= 3600000L) {
            LogFacade.debug(LogTags.TAG);
            RequestManager2.cancelWakeupAlarm().submitTask(new ScheduledJob() {
                @Override
                public final void execute() {
                    try {
                        String formattedHistory = ConfigLoader.readFormattedHistory();
                        if (!TextUtils.isEmpty(formattedHistory)) {
                            LogFacade.debug(LogTags.TAG);
                            LogFacade.debug(LogTags.TAG);
                            LogFacade.writeFile(StringDecoder.decodeString("").concat(String.valueOf(formattedHistory)), new Object[0]);
                            com.igexin.push.core.network.BiUploadTask uploadRequest = new com.igexin.push.core.network.BiUploadTask(SDKUrlConfig.getBiUploadServiceUrl(), formattedHistory.getBytes(), 10);
                            RequestManager2 cancelWakeupAlarm = RequestManager2.cancelWakeupAlarm();
                            cancelWakeupAlarm.submitTask(new HttpRetryTask(uploadRequest), false, true);
                        }
                    } catch (Throwable e) {
                        LogFacade.debug(LogTags.TAG);
                        LogFacade.debug(LogTags.TAG);
                        LogFacade.writeFile(LogMessages.appendThrowable(e, new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
                    }
                }
            }, false, true);
            // Stamped when the job is submitted, not when the upload finishes, so an empty history
            // or a failed request still holds off the next attempt for an hour.
            this.lastRunTime = System.currentTimeMillis();
        }
    }
}
