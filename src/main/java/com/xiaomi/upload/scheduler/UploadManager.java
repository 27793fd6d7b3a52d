/*
 * Singleton that collects error events and network counters, decides when to flush them, and
 * schedules periodic upload jobs. recordEvent and recordCounter write to the listeners. They flush
 * at once when the pending total reaches 10, otherwise they schedule a delayed EventFlushTask or
 * CounterFlushTask. Those tasks read the same pending maps through the static accessors and queue
 * work on the same executor. The config, listeners and maps are shared state that
 * UploadDispatcher.start wires up before records arrive.
 */
package com.xiaomi.upload.scheduler;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.am;
import com.xiaomi.push.an;
import com.xiaomi.push.ao;
import com.xiaomi.push.aq;
import com.xiaomi.push.at;
import com.xiaomi.push.ib;
import com.xiaomi.push.k_2;
import com.xiaomi.cache.CacheStore;
import com.xiaomi.cache.RecordCache;
import com.xiaomi.stats.BaseStats;
import com.xiaomi.stats.ErrorInfo;
import com.xiaomi.stats.NetworkStats;
import com.xiaomi.stats.StatsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built manager to other
     * threads.
     */
    public static volatile UploadManager instance;

    public Context context;
    /**
     * Single worker thread, so submitted recording and flush jobs run one after another.
     */
    public ExecutorService executor;
    public StatsConfig config;
    /**
     * Delay passed with each flush task: 30 when ib.a() is true, otherwise 10.
     */
    public final static int flushDelay = ib.a() ? 30 : 10;
    public RecordCache eventListener;
    public CacheStore counterListener;
    /**
     * Inner maps hold stats per key; handed to counterListener by start and summed by sumCounters.
     */
    public HashMap<String, HashMap<String, BaseStats>> pendingRecords;
    /**
     * Event lists per key; handed to eventListener by start and counted by countQueuedEvents.
     */
    public HashMap<String, ArrayList<BaseStats>> pendingEvents;
    public String tag;

    public UploadManager(Context context) {
        executor = Executors.newSingleThreadExecutor();
        pendingRecords = new HashMap<String, HashMap<String, BaseStats>>();
        pendingEvents = new HashMap<String, ArrayList<BaseStats>>();
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }
        return instance;
    }

    public static int getQueuedEventCount(UploadManager manager) {
        return manager.countQueuedEvents();
    }

    public static void requestEventFlush(UploadManager manager) {
        manager.flushEvents();
    }

    public static ExecutorService getExecutor(UploadManager manager) {
        return manager.executor;
    }

    public static int getCounterTotal(UploadManager manager) {
        return manager.sumCounters();
    }

    public static void requestCounterFlush(UploadManager manager) {
        manager.flushCounters();
    }

    /**
     * Adds list sizes across all keys, treating a null list as empty; e.g. lists of 3 and 8 give
     * 11.
     */
    private int countQueuedEvents() {
        int total = 0;
        if (pendingEvents != null) {
            Iterator<String> keys = pendingEvents.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                ArrayList<BaseStats> records = pendingEvents.get(key);
                int size = 0;
                if (records != null) {
                    size = records.size();
                }
                total += size;
            }
        }
        return total;
    }

    /**
     * Sums durationMs of NetworkStats entries, not a record count, and other BaseStats add
     * nothing; e.g. entries of 4 ms and 7 ms give 11. The long sum is cast to int at each step.
     */
    private int sumCounters() {
        int total = 0;
        if (pendingRecords != null) {
            Iterator<String> keys = pendingRecords.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                HashMap<String, BaseStats> map = pendingRecords.get(key);
                if (map != null) {
                    Iterator<String> mapKeys = map.keySet().iterator();
                    while (mapKeys.hasNext()) {
                        BaseStats stats = map.get(mapKeys.next());
                        if (stats instanceof NetworkStats) {
                            NetworkStats networkStats = (NetworkStats) stats;
                            total = (int) (total + networkStats.durationMs);
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * Synchronized so concurrent callers build the fallback once. It enables stats, turns crash
     * and perf off, caps files at 1048576 bytes (1 MiB) and sets both intervals to 86400 seconds,
     * one day.
     */
    public final synchronized StatsConfig getConfig() {
        if (config == null) {
            Context context = this.context;
            StatsConfig.Builder builder = new StatsConfig.Builder()
                    .setEnabled(true);
            builder.processName = aq.a(context);
            builder.maxFileSize = 1048576L;
            StatsConfig.Builder crashBuilder = builder.setCrashEnabled(false);
            crashBuilder.uploadInterval = 86400L;
            StatsConfig.Builder perfBuilder = crashBuilder.setPerfEnabled(false);
            perfBuilder.expireInterval = 86400L;
            config = perfBuilder.build(context);
        }
        return config;
    }

    /**
     * Stamps the current time, the fixed values 5001, 1000 and 1001, the package name, and tag as
     * the version.
     */
    public final ErrorInfo createEvent(String content) {
        ErrorInfo event = new ErrorInfo();
        event.message2 = content;
        event.timestamp = System.currentTimeMillis();
        event.count = 5001;
        event.throwableName = am.a(6);
        event.category = 1000;
        event.code = 1001;
        event.message = app.text.StringDecoder.decode("");
        event.packageName = context.getPackageName();
        event.appVersion = tag;
        return event;
    }

    private void scheduleTask(k_2.a_2 task, int delay) {
        k_2.a(context).a(task, delay);
    }

    public final void scheduleEventJob() {
        if (!getInstance(context).getConfig().crashEnabled) return;

        an job = new an(context);
        int interval = (int) getInstance(context).getConfig().uploadInterval;
        // never run more often than every 30 minutes
        if (interval < 1800) {
            interval = 1800;
        }
        // Last run time in milliseconds; e.g. with the 1800 s floor, a run more than 1,800,000 ms
        // ago triggers ApnResolver with 10.
        long lastRunTime = at.a(context).a(app.text.StringDecoder.decode(""), app.text.StringDecoder.decode(""));
        // run once soon when the last run is older than one interval
        if (System.currentTimeMillis() - lastRunTime > (interval * 1000)) {
            k_2.a(context).a(new ApnResolver(this, job), 10);
        }

        // Both schedule methods hold the class lock around registration; if the first a(job,
        // interval, 0) returns false, a(...) is called with a decoded string and registration is
        // retried once.
        synchronized (UploadManager.class) {
            if (!k_2.a(context).a(job, interval, 0)) {
                k_2.a(context).a(app.text.StringDecoder.decode(""));
                k_2.a(context).a(job, interval, 0);
            }
        }
    }

    public final void scheduleCounterJob() {
        // Mirrors scheduleEventJob but uses perfEnabled and expireInterval, and runs ConfigLoader
        // with 15.
        if (!getInstance(context).getConfig().perfEnabled) return;

        ao job = new ao(context);
        int interval = (int) getInstance(context).getConfig().expireInterval;
        // never run more often than every 30 minutes
        if (interval < 1800) {
            interval = 1800;
        }
        long lastRunTime = at.a(context).a(app.text.StringDecoder.decode(""), app.text.StringDecoder.decode(""));
        // run once soon when the last run is older than one interval
        if (System.currentTimeMillis() - lastRunTime > (interval * 1000)) {
            k_2.a(context).a(new ConfigLoader(this, job), 15);
        }

        synchronized (UploadManager.class) {
            if (!k_2.a(context).a(job, interval, 0)) {
                k_2.a(context).a(app.text.StringDecoder.decode(""));
                k_2.a(context).a(job, interval, 0);
            }
        }
    }

    public static void recordEvent(UploadManager manager, ErrorInfo event) {
        if (manager.eventListener == null) return;
        manager.eventListener.write(event);
        // flush at once once 10 records are queued, else after a delay
        if (manager.countQueuedEvents() >= 10) {
            manager.flushEvents();
            // After an immediate flush, no delayed EventFlushTask is scheduled.
            k_2.a(manager.context).a(app.text.StringDecoder.decode(""));
            return;
        }
        manager.scheduleTask(new EventFlushTask(manager), flushDelay);
    }

    public static void recordCounter(UploadManager manager, NetworkStats counter) {
        if (manager.counterListener != null) {
            manager.counterListener.write(counter);
            // Compares summed durations, not entries, with 10, so a single 12 ms counter flushes
            // at once.
            if (manager.sumCounters() >= 10) {
                manager.flushCounters();
                k_2.a(manager.context).a(app.text.StringDecoder.decode(""));
            } else {
                manager.scheduleTask(new CounterFlushTask(manager), flushDelay);
            }
        }
    }

    /**
     * Any exception from the listener's flush is logged with its message and swallowed, so the
     * caller and executor thread continue.
     */
    private void flushEvents() {
        try {
            eventListener.flush();
        } catch (Exception e) {
            b.d(app.text.StringDecoder.decode("") + e.getMessage());
        }
    }

    private void flushCounters() {
        try {
            counterListener.flush();
        } catch (Exception e) {
            b.d(app.text.StringDecoder.decode("") + e.getMessage());
        }
    }
}
