/*
 * Holds one shared in-memory cache of values, each stored in a CacheRecord with the time it was
 * written, together with a fixed table of expiry periods per key. put drops keys that are listed
 * in ignoredKeys or are empty, and otherwise stamps the value with the current time and replaces
 * any earlier record. getExpireMillis is a pure lookup from key to lifetime in milliseconds and
 * does not itself read the cache.
 */
package com.getui.gtc.dim.cache;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.getui.gtc.dim.util.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存数据及其写入时间
 */
public final class DataCache {

    /**
     * Keys that put logs together with their value but never stores.
     */
    public static final List<String> ignoredKeys = Arrays
            .asList(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
            );

    public final Map<String, Long> timestamps = new HashMap<>();

    /**
     * Concurrent map from key to the latest CacheRecord. Writes from several threads do not
     * corrupt it, and the last put for a key wins.
     */
    public final Map<String, CacheRecord> entries = new ConcurrentHashMap<>();

    public DataCache() {}

    /**
     * The byte argument only tells this constructor apart from the no-arg one used by Holder; it
     * delegates to the no-arg constructor.
     */
    public DataCache(byte unused) {
        this();
    }

    /**
     * Returns a key's lifetime in milliseconds, or 0 for any key not in the table. It first
     * selects an index by hashCode, then confirms the match with equals. A null key throws
     * NullPointerException.
     */
    public static long getExpireMillis(String key) {
        int index;
        switch (key.hashCode()) {
            case 320894982:
                index = key.equals(StringDecoder.decodeString("")) ? 15 : -1;
                break;
            case 320894983:
                index = key.equals(StringDecoder.decodeString("")) ? 16 : -1;
                break;
            case 320895943:
                index = key.equals(StringDecoder.decodeString("")) ? 17 : -1;
                break;
            case 320895944:
                index = key.equals(StringDecoder.decodeString("")) ? 18 : -1;
                break;
            case 320895945:
                index = key.equals(StringDecoder.decodeString("")) ? 19 : -1;
                break;
            case 320896904:
                index = key.equals(StringDecoder.decodeString("")) ? 20 : -1;
                break;
            case 320896905:
                index = key.equals(StringDecoder.decodeString("")) ? 21 : -1;
                break;
            case 320919007:
                index = key.equals(StringDecoder.decodeString("")) ? 23 : -1;
                break;
            case 320919008:
                index = key.equals(StringDecoder.decodeString("")) ? 22 : -1;
                break;
            case 320919009:
                index = key.equals(StringDecoder.decodeString("")) ? 24 : -1;
                break;
            case 320919011:
                index = key.equals(StringDecoder.decodeString("")) ? 25 : -1;
                break;
            case 1672919129:
                index = key.equals(StringDecoder.decodeString("")) ? 0 : -1;
                break;
            case 1672919131:
                index = key.equals(StringDecoder.decodeString("")) ? 1 : -1;
                break;
            case 1672919132:
                index = key.equals(StringDecoder.decodeString("")) ? 2 : -1;
                break;
            case 1672920090:
                index = key.equals(StringDecoder.decodeString("")) ? 3 : -1;
                break;
            case 1672920092:
                index = key.equals(StringDecoder.decodeString("")) ? 4 : -1;
                break;
            case 1672920093:
                index = key.equals(StringDecoder.decodeString("")) ? 5 : -1;
                break;
            case 1672921051:
                index = key.equals(StringDecoder.decodeString("")) ? 9 : -1;
                break;
            case 1672921052:
                index = key.equals(StringDecoder.decodeString("")) ? 10 : -1;
                break;
            case 1672922012:
                index = key.equals(StringDecoder.decodeString("")) ? 14 : -1;
                break;
            case 1672922973:
                index = key.equals(StringDecoder.decodeString("")) ? 11 : -1;
                break;
            case 1672923934:
                index = key.equals(StringDecoder.decodeString("")) ? 6 : -1;
                break;
            case 1672923936:
                index = key.equals(StringDecoder.decodeString("")) ? 7 : -1;
                break;
            case 1672923937:
                index = key.equals(StringDecoder.decodeString("")) ? 8 : -1;
                break;
            case 1672924895:
                index = key.equals(StringDecoder.decodeString("")) ? 12 : -1;
                break;
            case 1672925856:
                index = key.equals(StringDecoder.decodeString("")) ? 13 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // The 26 indices fall into three groups. Indices 0 to 14 give 1000*60*60*24 = 86,400,000
        // ms. Indices 15 to 21 give 5,000 ms. Indices 22 to 25 give 1000*60*60*6 = 21,600,000 ms.
        // Each product fits in an int before it widens to long.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                //一天
                return 1000 * 60 * 60 * 24;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                //5秒钟
                return 1000 * 5;
            case 22:
            case 23:
            case 24:
            case 25:
                //6小时
                return 1000 * 60 * 60 * 6;
            default:
                return 0;
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees a single instance.
     */
    public static final class Holder {
        public static final DataCache INSTANCE = new DataCache((byte) 0);

        public static DataCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * @return instance
     */
    public static DataCache getInstance() {
        return Holder.getInstance();
    }

    /**
     * put
     *
     * @param key key
     * @param obj value
     */
    public final void put(final String key, Object obj) {
        // This check runs before the empty-key check, so an ignored key is logged with its value
        // and then dropped without touching entries.
        if (ignoredKeys.contains(key)) {
            Logger2.info(LogMessages.prefix(key)
                    .append(StringDecoder.decodeString(""))
                    .append(obj)
                    .toString());
            return;
        }
        // A null or empty key is discarded silently, and nothing is logged.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // The write time is taken here, so a repeated put for the same key replaces the record and
        // resets its timestamp.
        CacheRecord cacheRecord = new CacheRecord(obj, System.currentTimeMillis());
        Logger2.info(LogMessages.prefix(key)
                .append(StringDecoder.decodeString(""))
                .append(obj)
                .toString());
        entries.put(key, cacheRecord);
    }
}
