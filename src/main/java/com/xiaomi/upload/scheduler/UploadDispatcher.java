/*
 * Entry points that set up the shared UploadManager and feed it records. start stores the config
 * and both listeners on the manager and hands them the manager's pending maps. When ez.b(context)
 * is true, it also schedules the event and counter jobs. dispatchEvent and dispatchCounter drop
 * null input and check the matching config flag. They then push recording onto the manager's
 * single-thread executor, so records are handled one at a time in arrival order.
 */
package com.xiaomi.upload.scheduler;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.ez;
import com.xiaomi.cache.CacheStore;
import com.xiaomi.cache.RecordCache;
import com.xiaomi.stats.ErrorInfo;
import com.xiaomi.stats.NetworkStats;
import com.xiaomi.stats.StatsConfig;

public final class UploadDispatcher {
    public static void start(Context context, StatsConfig config, RecordCache eventListener, CacheStore counterListener) {
        b.c(app.text.StringDecoder.decode("") + android.os.Process.myPid() + app.text.StringDecoder.decode("") + Thread.currentThread().getId());
        UploadManager manager = UploadManager.getInstance(context);
        manager.config = config;
        manager.eventListener = eventListener;
        manager.counterListener = counterListener;
        eventListener.setEventMap(manager.pendingEvents);
        manager.counterListener.setCounterMap(manager.pendingRecords);
        if (ez.b(context)) {
            b.c(app.text.StringDecoder.decode(""));
            UploadManager jobManager = UploadManager.getInstance(context);
            UploadManager.getInstance(jobManager.context).scheduleEventJob();
            UploadManager.getInstance(jobManager.context).scheduleCounterJob();
        }
    }

    public static void dispatchEvent(Context context, ErrorInfo event) {
        if (event != null) {
            UploadManager manager = UploadManager.getInstance(context);
            // Without a prior start, getConfig builds a fallback with crash reporting off, so
            // events are dropped here.
            if (manager.getConfig().crashEnabled) {
                manager.executor.execute(new RecordEventTask(manager, event));
            }
        }
    }

    public static void dispatchCounter(Context context, NetworkStats counter) {
        if (counter != null) {
            UploadManager manager = UploadManager.getInstance(context);
            if (manager.getConfig().perfEnabled) {
                manager.executor.execute(new RecordCounterTask(manager, counter));
            }
        }
    }
}
