/*
 * Keeps one process-wide settings object over a single SharedPrefs store. getInstance builds it
 * once, under a lock, from the shared application context. The getters and setters pass through to
 * that store, and several of them first join a decoded prefix to the caller's key. String reads
 * fall back to an empty string and long reads fall back to 0 rather than throwing. A separate
 * in-memory string travels alongside but is only held in a field and never written to the store.
 */
package com.huawei.updatesdk.cache2;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.huawei.updatesdk.base.framework.context.ContextProvider;

public final class SettingsCache {
    /**
     * Guards creation of the singleton so that concurrent first calls cannot build two stores.
     */
    public static final Object lock = new Object();
    public static SettingsCache instance;
    public String extraValue;
    public SharedPrefs store;

    // Set once the legacy keys have been removed.
    public boolean initialized = false;

    public SettingsCache(Context context) {
        String NAME = StringDecoder.decodeString("");
        this.store = SharedPrefs.open(NAME, context);
    }

    /**
     * The check and the assignment of instance both run inside the lock, so the first caller
     * creates it and every later caller gets the same object.
     */
    public static SettingsCache getInstance() {
        synchronized(lock) {
            if (instance == null) {
                instance = new SettingsCache(ContextProvider.getInstance().getContext());
            }

            return instance;
        }
    }

    public String getExtraValue() {
        return extraValue;
    }

    /**
     * The stored key is the decoded prefix followed by key, so callers pass only the suffix; a
     * missing entry yields an empty string.
     */
    public String getString(String key) {
        String ANOTHER_PREFS_KEY = StringDecoder.decodeString("");
        return this.store.getString(ANOTHER_PREFS_KEY + key, "");
    }

    public void saveString(String key, String value) {
        // A null or empty key is ignored, and any other key is written exactly as given with no
        // prefix.
        if (TextUtils.isEmpty(key)) return;
        this.store.putString(key, value);
    }

    public long getLong(String key) {
        String PREFS_KEY = StringDecoder.decodeString("");
        return this.store.getLong(PREFS_KEY + key, 0L);
    }

    public long getLong() {
        String PREFS_KEY = StringDecoder.decodeString("");
        return this.store.getLong(PREFS_KEY, 0L);
    }

    public void saveLongForKey(String key, long value) {
        String PREFS_KEY = StringDecoder.decodeString("");
        this.store.putLong(PREFS_KEY + key, value);
    }

    public void saveLong(long value) {
        String PREFS_KEY = StringDecoder.decodeString("");
        this.store.putLong(PREFS_KEY, value);
    }

    public String getStringByKey(String key) {
        if (TextUtils.isEmpty(key)) return "";
        return this.store.getString(key, "");
    }

    public void saveStringForKey(String key, String value) {
        String PREFS_KEY = StringDecoder.decodeString("");
        this.store.putString(PREFS_KEY + key, value);
    }

    public void clearLegacyKeys() {
        // The flag lives only in memory, so the removals run at most once per instance but again
        // in each new process.
        if (initialized) return;
        removeKey(StringDecoder.decodeString(""));
        removeKey(StringDecoder.decodeString(""));
        removeKey(StringDecoder.decodeString(""));
        initialized = true;
    }

    public void removeKey(String key) {
        this.store.remove(key);
    }

    public void setExtraValue(String value) {
        this.extraValue = value;
    }
}
