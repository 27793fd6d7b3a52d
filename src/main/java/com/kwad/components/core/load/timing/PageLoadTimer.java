/*
 * Measures a page load from three uptime marks. setStartTime stores the caller's start and stamps
 * resumeTime, start stamps endTime on a background task, and report turns the marks into a
 * LoadTimingInfo that is sent and logged. The reported flag lets start act only once per instance.
 */
package com.kwad.components.core.load.timing;

import android.os.SystemClock;

import com.kwad.components.core.report.AdReporter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.ThreadUtils2;

import app.text.StringDecoder;

public final class PageLoadTimer {
	/** long fields */
    public long startTime;
    public long resumeTime;
    public long endTime;
    
    /** String fields */
    public String pageName;
    
    /** boolean fields */
    public boolean reported;

    /**
     * Static helper called from the start lambda; it returns the value it stored.
     */
    public static long setEndTime(PageLoadTimer timer, long time) {
        timer.endTime = time;
        return time;
    }

    public final void start() {
        if (this.reported) {
            return;
        }

        // The flag is set before the task is queued, so a second start call is ignored even while
        // the first task is still pending.
        this.reported = true;
        ThreadUtils2.execute(() -> {
            setEndTime(PageLoadTimer.this, SystemClock.uptimeMillis());
            report();
        });
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
        // Every duration is a difference against this uptime value, so startTime is only
        // meaningful if it comes from the same clock.
        this.resumeTime = SystemClock.uptimeMillis();
    }

    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Example: with startTime 1000, resumeTime 1200 and endTime 1500, this gives startDelay 200,
     * renderDuration 300 and totalDuration 500. A zero mark makes each duration that depends on it
     * 0.
     */
    public final void report() {
        // INFO: 信息初始化
        LoadTimingInfo loadTimingInfo = new LoadTimingInfo();
        loadTimingInfo.pageName = this.pageName;

        // 耗时 = resumeTime - startTime
        loadTimingInfo.startDelay = this.startTime != 0L ? this.resumeTime - this.startTime : 0L;

        // 耗时 = endTime - resumeTime
        loadTimingInfo.renderDuration = this.resumeTime != 0L ? this.endTime - this.resumeTime : 0L;

        // 总计耗时 = endTime - startTime
        loadTimingInfo.totalDuration = this.startTime != 0L ? this.endTime - this.startTime : 0L;

        // INFO: 记录
        AdReporter.getInstance().reportLoadTiming(loadTimingInfo);
        KsLogger.log(StringDecoder.decodeString(""), loadTimingInfo.toString());
    }
}
