/*
 * Stores JSON maps as strings in a named preference store. One map goes from message id to the
 * epoch-ms time it was recorded and answers whether an id was seen. Another holds entries that
 * each carry a timestamp field, and a third map is saved and read whole. Each update loads its
 * map, trims it, adds the item and writes the whole string back. paramLock guards the timestamped
 * entries and countLock the id map, so these read-modify-write cycles do not interleave. Most
 * storage errors are swallowed and surface as null, false or an empty object.
 */
package com.igexin.push.core.cache;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences-based push parameter/message ID cache store.
 */
public final class PushParamStore {

    // Preference keys
    public static final String KEY_TIMESTAMP_MAP = StringDecoder.decodeString("");
    public static final String KEY_CLICK_MAP = StringDecoder.decodeString("");
    public static final String KEY_RECORD_MAP = StringDecoder.decodeString("");
    public static final String KEY_ID_LIST = StringDecoder.decodeString("");
    public static final String KEY_ENTRY_MAP = StringDecoder.decodeString("");
    public static final String KEY_ENTRY_PARAM = StringDecoder.decodeString("");

    // Locks
    public static final Object paramLock = new Object();
    public static final Object countLock = new Object();

    /**
     * Null when built with a null context. putEntry, hasId, touchEntries and recordId then do
     * nothing, and getValidEntries returns null through its catch.
     */
    public SharedPreferencesManager prefs;

    public PushParamStore(Context context) {
        if (context != null) {
            this.prefs = SharedPreferencesManager.get(StringDecoder.decodeString(""));
        }
    }

    // --- Map trimming helpers ---

    public static void trimTimestamps(JSONObject map) {
        // Trims a map of key to epoch-ms timestamp once it holds 150 or more keys. Every entry
        // older than five days (432,000,000 ms) is dropped; if none is that old, the single oldest
        // entry is removed instead. Example: 150 fresh entries lose only the oldest, leaving 149
        // before the caller adds one. A non-numeric value stops the scan through the catch but
        // keeps removals already made.
        try {
            if (map.length() < 150) {
                return;
            }
            String oldestKey = null;
            boolean removedAny = false;
            // Starting at Long.MAX_VALUE makes the first timestamp seen the oldest so far.
            long oldestTs = 9223372036854775807L;
            Iterator<String> iterator = map.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                long ts = map.getLong(key);
                if (oldestTs > ts) {
                    oldestTs = ts;
                    oldestKey = key;
                }
                // Older than five days
                if (ts < System.currentTimeMillis() - 432000000L) {
                    // Removing through the key iterator also removes the key from the map while
                    // the scan continues.
                    iterator.remove();
                    removedAny = true;
                }
            }
            if (!removedAny && oldestKey != null) {
                map.remove(oldestKey);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Trims like trimTimestamps but from 20 keys upward, reading each timestamp as a decimal
     * string field inside the nested object. A missing field or a non-object value ends the scan
     * through the catch.
     */
    public static void trimNestedTimestamps(JSONObject map) {
        try {
            if (map.length() < 20) {
                return;
            }
            String oldestKey = null;
            boolean removedAny = false;
            long oldestTs = 9223372036854775807L;
            Iterator<String> iterator = map.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject obj = map.getJSONObject(key);
                long ts = Long.parseLong(obj.getString(StringDecoder.decodeString("")));
                if (oldestTs > ts) {
                    oldestTs = ts;
                    oldestKey = key;
                }
                // Older than five days
                if (ts < System.currentTimeMillis() - 432000000L) {
                    iterator.remove();
                    removedAny = true;
                }
            }
            if (!removedAny && oldestKey != null) {
                map.remove(oldestKey);
            }
        } catch (Throwable ignored) {
        }
    }

    // --- Storage helpers ---

    private JSONObject loadIdMap() {
        // Returns null when nothing is stored or the text does not parse; recordId then starts a
        // new map and hasId reports false.
        JSONObject result = null;
        try {
            String json = this.prefs.getParam(KEY_RECORD_MAP, "");
            if (!TextUtils.isEmpty(json)) {
                result = new JSONObject(json);
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    private void saveIdList(String value) {
        try {
            this.prefs.saveParam(KEY_ID_LIST, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null when no value is stored under the key or reading fails.
     */
    private String loadIdList() {
        String result = null;
        try {
            result = this.prefs.getParam(KEY_ID_LIST, null);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Returns the set of cached entries that are still valid (timestamp within 432000000ms).
     */
    public final JSONObject getValidEntries() {
        // Filters a freshly parsed copy: entries lacking the timestamp field or older than five
        // days are removed from the returned object only, and the stored string is not rewritten.
        // Returns null when nothing is stored or any entry fails to parse.
        JSONObject result = null;
        synchronized (paramLock) {
            try {
                String json = this.prefs.getParam(KEY_ENTRY_PARAM, "");
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                JSONObject obj = new JSONObject(json);
                Iterator<String> iterator = obj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject entry = obj.getJSONObject(key);
                    if (!entry.has(StringDecoder.decodeString("")) || Long.parseLong(entry.getString(StringDecoder.decodeString(""))) < System.currentTimeMillis() - 432000000L) {
                        iterator.remove();
                    }
                }
                result = obj;
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * Holds paramLock across load, trim and save, so callers that also use this lock do not lose
     * each other's entries. Trimming runs before the put, so a map at 20 or more keys first sheds
     * old or oldest entries; an existing key is overwritten.
     */
    public final void putEntry(String key, JSONObject entry) {
        if (this.prefs != null && !TextUtils.isEmpty(key)) {
            synchronized (paramLock) {
                try {
                    JSONObject map = this.loadEntryMap();
                    if (map == null) {
                        map = new JSONObject();
                    }
                    if (map.length() > 0) {
                        trimNestedTimestamps(map);
                    }
                    map.put(key, entry);
                    this.prefs.saveParam(KEY_ENTRY_PARAM, map.toString());
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Replaces the stored map with this one as a JSON string, taking no lock.
     */
    public final void saveEntryMap(JSONObject map) {
        try {
            this.prefs.saveParam(KEY_ENTRY_MAP, map.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the same key as getValidEntries and putEntry and returns null for missing or
     * unparsable text.
     */
    private JSONObject loadEntryMap() {
        JSONObject result = null;
        try {
            String json = this.prefs.getParam(KEY_ENTRY_PARAM, "");
            if (!TextUtils.isEmpty(json)) {
                result = new JSONObject(json);
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Returns true if the message id is already recorded.
     */
    public final boolean hasId(String id) {
        // Needs a non-null store and a non-empty id; a read or parse failure counts as not
        // recorded.
        if (this.prefs != null && !TextUtils.isEmpty(id)) {
            try {
                JSONObject map = this.loadIdMap();
                if (map != null && map.has(id)) {
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.writeFile(StringDecoder.decodeString("") + id + StringDecoder.decodeString(""), new Object[0]);
                    return true;
                }
            } catch (Throwable ignored) {
            }
            return false;
        }
        return false;
    }

    /**
     * Reads the stored entry string under paramLock and discards the result, so nothing stored
     * changes.
     */
    public final void touchEntries() {
        synchronized (paramLock) {
            try {
                if (this.prefs != null) {
                    this.prefs.getParam(KEY_ENTRY_PARAM, "");
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Records a message id into cached set with current timestamp (ms).
     */
    public final void recordId(String id) {
        // Holds countLock during load, trim and save. Example: a map at 150 keys with none older
        // than five days loses its oldest entry, then gains the new id, ending at 150 again.
        // Recording an id already present refreshes its time.
        if (this.prefs != null && !TextUtils.isEmpty(id)) {
            synchronized (countLock) {
                try {
                    JSONObject map = this.loadIdMap();
                    if (map == null) {
                        map = new JSONObject();
                    }
                    if (map.length() > 0) {
                        trimTimestamps(map);
                    }
                    map.put(id, System.currentTimeMillis());
                    this.prefs.saveParam(KEY_RECORD_MAP, map.toString());
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Returns an empty object when nothing is stored or the text fails to parse. String.valueOf
     * turns a null stored value into the text "null", which then fails to parse and also yields an
     * empty object.
     */
    public final JSONObject getEntryMap() {
        JSONObject result;
        try {
            String json = String.valueOf(this.prefs.getParam(KEY_ENTRY_MAP, ""));
            if (json.isEmpty()) {
                result = new JSONObject();
            } else {
                result = new JSONObject(json);
            }
        } catch (JSONException e) {
            result = new JSONObject();
        }
        return result;
    }
}
