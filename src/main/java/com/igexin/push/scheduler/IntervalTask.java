/*
 * Abstract base that holds a start time and a period in milliseconds. Its private check reports
 * true once more than intervalMs has passed since startTime. Subclasses supply only invoke.
 */
package com.igexin.push.scheduler;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;

import app.text.StringDecoder;

/**
 * 定时器任务: 带周期的任务抽象类
 */
public abstract class IntervalTask {

    public static final String TAG = StringDecoder.decodeString("");
    // 开始时间数
    public long startTime;
    // 周期毫秒数
    public long intervalMs;

    /**
     * 构造函数, 相关字段赋初值
     */
    public IntervalTask() {
        this.startTime = 0;
        this.intervalMs = 0;
    }

    /**
     * 定时刷新startTime
     */
    private void setStartTime(long time) {
        this.startTime = time;
    }

    /**
     * 判断是否到时长
     */
    private boolean isIntervalElapsed() {
        LogFacade.debug(LogTags.TAG);
        LogFacade.debug(LogTags.TAG);
        System.currentTimeMillis();
        LogFacade.debug(LogTags.TAG);
        // Strictly greater than: with the default intervalMs of 0, any elapsed millisecond counts
        // as due.
        return System.currentTimeMillis() - startTime > intervalMs;
    }

    public abstract void invoke();
}
