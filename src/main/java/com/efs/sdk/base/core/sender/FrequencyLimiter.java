/*
 * Enforces byte quotas per time period on outgoing logs, keeping the used byte count of each
 * counter key in SharedPreferences named after the app id. isAllowed asks isWithinLimit about each
 * period, and isWithinLimit compares stored usage plus the new size with a limit taken from remote
 * config or from the default thresholds. Hits are reported through StatManager. Counting and
 * resets run on the background looper in handleMessage: message 0 adds a size to every key of
 * every period, and message 1 zeroes one period's keys once its interval has passed. The prefs and
 * editor are opened lazily and shared by all methods, and failureCounts caps hit reports until the
 * next reset.
 */
package com.efs.sdk.base.core.sender;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.efs.sdk.base.core.config.ConfigHub;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.FileDirs;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.task.BackgroundThread;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;
import com.efs.sdk.base.core.controller.ControllerCenter;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FrequencyLimiter extends Handler {
    /**
     * Maps each period name to its length in milliseconds: 300000 is five minutes, 3600000 one
     * hour and 86400000 one day. isAllowed and handleMessage both iterate over these keys.
     */
    public static final Map<String, Long> intervals = new HashMap<String, Long>(3) {
        {
            put(StringDecoder.decodeString(""), 300000L);
            put(StringDecoder.decodeString(""), 3600000L);
            put(StringDecoder.decodeString(""), 86400000L);
        }
    };
    /**
     * Default byte limit for each period, used by getLimit when config gives no usable value;
     * 1048576 is 1 MiB and 2097152 is 2 MiB. Every period in intervals needs an entry here,
     * because getLimit unboxes thresholds.get(period) and would throw NullPointerException for a
     * missing one.
     */
    public static final Map<String, Long> thresholds = new HashMap<String, Long>(3) {
        {
            put(StringDecoder.decodeString(""), 1048576L);
            put(StringDecoder.decodeString(""), 1048576L);
            put(StringDecoder.decodeString(""), 2097152L);
        }
    };
    public String appId = ControllerCenter.getGlobalEnvStruct().getAppid();
    public Context context = ControllerCenter.getGlobalEnvStruct().mAppContext;
    /**
     * Counts the hit reports sent per counter key. reportLimitHit stops reporting a key once its
     * count passes 10, and a period reset clears the whole map, not just that period's keys.
     */
    public Map<String, AtomicInteger> failureCounts = new ConcurrentHashMap<>(5);
    /**
     * volatile so that the double-checked locking in openPrefs publishes a fully built object to
     * other threads.
     */
    public volatile SharedPreferences prefs;
    public volatile SharedPreferences.Editor prefsEditor;

    /**
     * Binding to the background thread's looper makes handleMessage run there, so updates to the
     * counters are applied one message at a time.
     */
    public FrequencyLimiter() {
        super(BackgroundThread.thread.getLooper());
        ensurePrefs();
        File limitDir = FileDirs.getLimitDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (limitDir.exists()) {
            FileUtil2.delete(limitDir);
        }
    }

    public FrequencyLimiter(byte ignored) {
        this();
    }

    /**
     * Holder idiom: the singleton is built on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    public static final class FrequencyLimiterHolder {
        public static final FrequencyLimiter INSTANCE = new FrequencyLimiter((byte) 0);

        public static FrequencyLimiter getInstance() {
            return INSTANCE;
        }
    }

    public static FrequencyLimiter getInstance() {
        return FrequencyLimiterHolder.getInstance();
    }

    /**
     * Any failure is logged and swallowed, so prefs or prefsEditor may stay null; every caller
     * checks them after calling this.
     */
    private void ensurePrefs() {
        try {
            openPrefs();
        } catch (Throwable t) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), t);
        }
    }

    /**
     * Double-checked locking on the class object. If prefs is still null when the editor is
     * created, prefs.edit() throws, and ensurePrefs catches that.
     */
    private void openPrefs() {
        if (this.prefs == null) {
            synchronized (FrequencyLimiter.class) {
                if (this.prefs == null) {
                    this.prefs = SharedPreferencesUtils.getSharedPreferences(this.context, this.appId.toLowerCase() + StringDecoder.decodeString(""));
                }
            }
        }
        if (this.prefsEditor == null) {
            synchronized (FrequencyLimiter.class) {
                if (this.prefsEditor == null) {
                    this.prefsEditor = this.prefs.edit();
                }
            }
        }
    }

    private void reportLimitHit(String key) {
        // Reports when the key has no count yet or its count is at most 10. Trace: an absent key
        // reports and goes to 1, and a count of 10 reports and goes to 11, after which the key is
        // silent. That gives at most 11 reports per key between resets.
        if (!this.failureCounts.containsKey(key) || this.failureCounts.get(key) == null || this.failureCounts.get(key).get() <= 10) {
            StatManager.StatManagerHolder.getInstance().sendEventWithValue(ConfigManager.getInstance().config.version, key);
            if (key.equals(StringDecoder.decodeString(""))) {
                StatManager.StatManagerHolder.getInstance().sendEvent(ConfigManager.getInstance().config.version);
            }
            if (!this.failureCounts.containsKey(key)) {
                this.failureCounts.put(key, new AtomicInteger());
            }
            this.failureCounts.get(key).incrementAndGet();
        }
    }

    /**
     * Only reads usage and never records the size; recording happens through message 0. It returns
     * false at the first period over its limit, so later periods are not checked and at most one
     * key is reported per call. Iteration follows HashMap order.
     */
    public final boolean isAllowed(@NonNull String logType, long size) {
        String networkType = ConfigHub.ConfigHolder.getInstance().getNetworkType();
        boolean allowed = true;
        for (Map.Entry<String, Long> next : intervals.entrySet()) {
            allowed = isWithinLimit(next.getKey(), next.getValue().longValue(), logType, networkType, size);
            if (!allowed) {
                return allowed;
            }
        }
        return allowed;
    }

    /**
     * Returns false when prefs cannot be opened, so uploads are refused rather than left
     * uncounted.
     */
    private boolean isWithinLimit(@NonNull String period, long periodMillis, @NonNull String logType, @NonNull String networkType, long size) {
        ensurePrefs();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
        List<String> buildKeys = buildKeys(period, logType, networkType);
        Map<String, String> configMap = ConfigManager.getInstance().getConfigMap();
        for (String next : buildKeys) {
            // The stored reset time defaults to now, so a period that was never started shows 0 ms
            // elapsed and is not reset. Math.abs also treats a clock moved backwards by more than
            // the period as expired.
            long lastReset = this.prefs.getLong(StringDecoder.decodeString("").concat(String.valueOf(period)), System.currentTimeMillis());
            // An expired period is reset asynchronously by message 1, while this check still
            // compares against the old counts. The same time is read for each key, so several
            // messages may be posted. The first resets the period and writes a new time to the
            // in-memory prefs, so the later ones fail the recheck and do nothing. The largest
            // period, 86400000, fits in the int arg1.
            if (Math.abs(System.currentTimeMillis() - lastReset) > periodMillis) {
                Message obtain = Message.obtain();
                obtain.what = 1;
                obtain.obj = period;
                obtain.arg1 = Long.valueOf(periodMillis).intValue();
                sendMessage(obtain);
            }
            // Example: with used 900000, size 200000 and limit 1048576, 1100000 exceeds the limit,
            // so the key is reported and false is returned.
            long limit = getLimit(configMap, period, next);
            long used = this.prefs.getLong(next, 0);
            if (used + size > limit) {
                Log.i(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(next).append(StringDecoder.decodeString("")).append(limit).append(StringDecoder.decodeString("")).append(used).append(StringDecoder.decodeString("")).append(size).toString());
                reportLimitHit(next);
                return false;
            }
        }
        return true;
    }

    /**
     * A config value for the exact counter key overrides the period default. A value that cannot
     * be parsed is logged, and the default is kept.
     */
    public static long getLimit(Map<String, String> configMap, @NonNull String period, @NonNull String key) {
        long limit = thresholds.get(period).longValue();
        if (configMap != null && configMap.containsKey(key) && !TextUtils.isEmpty(configMap.get(key))) {
            try {
                limit = Long.parseLong(configMap.get(key));
            } catch (Throwable t) {
                Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""), t);
            }
        }
        return limit;
    }

    /**
     * Always includes the bare period key. It adds period plus separator plus logType when logType
     * is non-empty, and period plus separator plus networkType when networkType is non-empty and
     * not one excluded value. It adds the combined logType and networkType key whenever both are
     * non-empty, even for that excluded network value. Every key starts with the period name,
     * which the reset in handleMessage relies on through startsWith.
     */
    public static List<String> buildKeys(String period, String logType, String networkType) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(period);
        if (!TextUtils.isEmpty(logType)) {
            keys.add(LogMessages.newBuilderWith(period).append(StringDecoder.decodeString("")).append(logType).toString());
        }
        if (!TextUtils.isEmpty(networkType) && !StringDecoder.decodeString("").equalsIgnoreCase(networkType)) {
            keys.add(LogMessages.newBuilderWith(period).append(StringDecoder.decodeString("")).append(networkType).toString());
        }
        if (!(TextUtils.isEmpty(logType) || TextUtils.isEmpty(networkType))) {
            keys.add(LogMessages.newBuilderWith(period).append(StringDecoder.decodeString("")).append(logType).append(StringDecoder.decodeString("")).append(networkType).toString());
        }
        return keys;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        int what = message.what;
        // what 0 records usage, what 1 resets one period, and any other value is only logged.
        if (what != 0) {
            if (what == 1) {
                String period = String.valueOf(message.obj);
                long periodMillis = (long) message.arg1;
                ensurePrefs();
                if (this.prefs == null) {
                    Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } else if (this.prefsEditor == null) {
                    Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } else {
                    long lastReset = this.prefs.getLong(StringDecoder.decodeString("").concat(period), System.currentTimeMillis());
                    // Rechecks expiry with >=, so a duplicate message for a period that was just
                    // reset finds almost no elapsed time and is skipped.
                    if (Math.abs(System.currentTimeMillis() - lastReset) >= periodMillis) {
                        // reset all counters of this period
                        for (String next : this.prefs.getAll().keySet()) {
                            if (next.startsWith(period)) {
                                this.prefsEditor.putLong(next, 0);
                            }
                        }
                        // Writing a new reset time starts the next period. failureCounts is
                        // cleared so that reports for every key start again.
                        this.prefsEditor.putLong(StringDecoder.decodeString("").concat(period), System.currentTimeMillis());
                        this.prefsEditor.apply();
                        this.failureCounts.clear();
                    }
                }
            } else {
                String whatText = String.valueOf(what);
                Log.w(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(whatText).append(StringDecoder.decodeString("")).toString());
            }
        } else {
            ensurePrefs();
            if (this.prefs == null) {
                Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } else if (this.prefsEditor == null) {
                Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } else {
                // String.valueOf turns a null obj into the text "null", which is non-empty, so a
                // logType key is still built. The size comes from the int arg1.
                String logType = String.valueOf(message.obj);
                long size = (long) message.arg1;
                String networkType = ConfigHub.ConfigHolder.getInstance().getNetworkType();
                for (String period : intervals.keySet()) {
                    String resetKey = StringDecoder.decodeString("").concat(String.valueOf(period));
                    // The first recording for a period writes its reset time, which starts that
                    // period's clock.
                    if (!this.prefs.contains(resetKey)) {
                        this.prefsEditor.putLong(resetKey, System.currentTimeMillis());
                    }
                    for (String key : buildKeys(period, logType, networkType)) {
                        // Adds the size to every counter key of every period. Keys differ between
                        // periods, so reading the committed value before apply does not miss an
                        // earlier put in this loop.
                        this.prefsEditor.putLong(key, this.prefs.getLong(key, 0) + size);
                    }
                }
                this.prefsEditor.apply();
            }
        }
    }
}
