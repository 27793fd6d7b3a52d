/*
 * Keeps one process-wide map from key to entries that record when something was stored and how
 * long it stays valid; callers fetch an entry and check isValid themselves.
 */
package com.huawei.hms.framework.network.grs.helper;

import android.os.SystemClock;

import com.huawei.hms.framework.common.Logger;

import app.text.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GRS cache.
 */
public class GrsCache {

    /**
     * Shared by all threads; ConcurrentHashMap rejects null keys and null values.
     */
    public static final Map<String, CacheEntry> CACHE = new ConcurrentHashMap<String, CacheEntry>(16); // 线程安全

    public static CacheEntry getEntry(String key) {
        Logger.v(StringDecoder.decodeString(""), StringDecoder.decodeString("") + CACHE.size());
        CacheEntry cacheEntry = CACHE.get(key);
        Logger.v(StringDecoder.decodeString(""), StringDecoder.decodeString("") + CACHE.size());
        return cacheEntry;
    }

    public static void putEntry(String key, CacheEntry cacheEntry) {
        Logger.v(StringDecoder.decodeString(""), StringDecoder.decodeString("") + CACHE.size());
        CACHE.put(key, cacheEntry);
        Logger.v(StringDecoder.decodeString(""), StringDecoder.decodeString("") + CACHE.size());
    }

    public static class CacheEntry {
        // 最大有效时长
        public final long maxAge;

        // 存储的时间点
        public final long storeTime;

        public CacheEntry(long maxAge, long storeTime) {
            this.maxAge = maxAge;
            this.storeTime = storeTime;
        }

        /**
         * storeTime must come from SystemClock.elapsedRealtime, the clock read here; e.g.
         * storeTime 5000 with maxAge 1000 is valid up to now 6000 inclusive and invalid at 6001.
         */
        public boolean isValid() {
            long now = SystemClock.elapsedRealtime();
            return now - storeTime <= maxAge;
        }
    }
}
