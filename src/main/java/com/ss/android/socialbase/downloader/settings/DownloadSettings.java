/*
 * Resolves per-download settings layered over a global JSON obtained from DownloadManager. Class
 * loading reads static global state once through loadGlobals: a switch that turns all per-download
 * settings off, a set of keys whose per-download values are ignored, and a defaults object with a
 * fallback flag for boolean lookups. Each instance wraps one download's local JSON; most typed
 * getters prefer the local value and otherwise read the global JSON, while boolean lookups go
 * through a nested local object and then the defaults. Instances are found through a one-entry
 * lastSettings shortcut, then a cache keyed by download id, and are otherwise parsed from the
 * download's stored settings string, with EMPTY returned when nothing applies.
 */
package com.ss.android.socialbase.downloader.settings;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.util.BoundedCache;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSettings {
    /**
     * Every access below takes the cache's own monitor.
     */
    public static final BoundedCache<Integer, DownloadSettings> cache = new BoundedCache<>(16, 16);
    /**
     * Built before the static block runs; its null settings skip every isKeyDisabled call in the
     * constructor, so the unloaded globals are never read there. With no local settings, each
     * getter on it falls back to global values or defaults.
     */
    public static final DownloadSettings EMPTY = new DownloadSettings(null);
    /**
     * When true, every lookup and parse returns EMPTY.
     */
    public static boolean globalDisabled;
    /**
     * Maps a setting key to 1 when that key's per-download value must be ignored.
     */
    public static JSONObject globalSettings;
    public static JSONObject defaultSettings;
    /**
     * Used for boolean lookups when the defaults object exists but lacks the key; null means no
     * fallback.
     */
    public static Boolean defaultFlag;
    // Most recently resolved instance, checked before the cache.
    public static DownloadSettings lastSettings;
    public final JSONObject localSettings;
    /**
     * Written by resolveForId and bindJson and matched by the lastSettings shortcut and
     * removeForId.
     */
    public int downloadId;
    public final JSONObject nestedSettings;
    public final Boolean nestedEnabled;

    static {
        loadGlobals();
    }

    public DownloadSettings(JSONObject settings) {
        this.localSettings = settings;
        JSONObject network = null;
        Boolean nestedFlag = null;
        // The nested object is read only if its own key is not disabled, and its flag only if the
        // flag's key is not disabled either.
        if (settings != null && !isKeyDisabled(StringDecoder.decodeString(""))) {
            network = settings.optJSONObject(StringDecoder.decodeString(""));
            if (network != null && network.has(StringDecoder.decodeString("")) && !isKeyDisabled(StringDecoder.decodeString(""))) {
                // The flag is true only for the exact value 1.
                nestedFlag = network.optInt(StringDecoder.decodeString(""), 0) == 1;
            }
        }
        this.nestedSettings = network;
        this.nestedEnabled = nestedFlag;
    }

    public static void loadGlobals() {
        JSONObject global = DownloadManager.getGlobalSettings();
        globalDisabled = global.optInt(StringDecoder.decodeString(""), 0) == 1;
        globalSettings = global.optJSONObject(StringDecoder.decodeString(""));
        JSONObject defaults = global.optJSONObject(StringDecoder.decodeString(""));
        Boolean defaultFlag = null;
        // defaultFlag stays null when the defaults object is missing or lacks the flag key.
        if (defaults != null && defaults.has(StringDecoder.decodeString(""))) {
            defaultFlag = defaults.optInt(StringDecoder.decodeString(""), 0) == 1;
        }
        DownloadSettings.defaultSettings = defaults;
        DownloadSettings.defaultFlag = defaultFlag;
    }

    @NonNull
    public static JSONObject getGlobalJson() {
        // Fetched from DownloadManager on every call rather than held here.
        return DownloadManager.getGlobalSettings();
    }

    @NonNull
    public static DownloadSettings getEmptyInstance() {
        return EMPTY;
    }

    // Keys flagged here ignore per-download values.
    public static boolean isKeyDisabled(String key) {
        JSONObject global = globalSettings;
        // With no global key map loaded, no key counts as disabled.
        return global != null && global.optInt(key, 0) == 1;
    }

    public JSONObject getJsonObject(String key) {
        // For example, local {k: 5} with k flagged 1 in the global key map makes this read k from
        // the global JSON instead.
        if (localSettings != null && localSettings.has(key) && !isKeyDisabled(key)) {
            return localSettings.optJSONObject(key);
        }
        return getGlobalJson().optJSONObject(key);
    }

    public JSONArray getJsonArray(String key) {
        if (localSettings != null && localSettings.has(key) && !isKeyDisabled(key)) {
            return localSettings.optJSONArray(key);
        }
        return getGlobalJson().optJSONArray(key);
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        // Boolean lookups never read localSettings directly: a key in the nested object wins,
        // otherwise a non-null nested flag answers for every key, then the defaults object, its
        // flag, and finally the argument.
        if (nestedSettings != null && !isKeyDisabled(key)) {
            if (nestedSettings.has(key)) {
                return nestedSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            if (nestedEnabled != null) {
                return nestedEnabled;
            }
        }
        JSONObject defaults = defaultSettings;
        if (defaults != null) {
            if (defaults.has(key)) {
                return defaultSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            Boolean flag = defaultFlag;
            if (flag != null) {
                return flag;
            }
        }
        // Reached when the nested object is absent or the key is disabled, and the defaults give
        // no answer.
        return defaultValue;
    }

    public int getInt(String key) {
        return getIntOr(key, 0);
    }

    public long getLongOr(String key, long defaultValue) {
        if (localSettings != null && localSettings.has(key) && !isKeyDisabled(key)) {
            return localSettings.optLong(key, defaultValue);
        }
        return getGlobalJson().optLong(key, defaultValue);
    }

    public double getDoubleOr(String key, double defaultValue) {
        if (localSettings != null && localSettings.has(key) && !isKeyDisabled(key)) {
            return localSettings.optDouble(key, defaultValue);
        }
        return getGlobalJson().optDouble(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }

    public String getString(String key) {
        return getStringOr(key, "");
    }

    public String getStringOr(String key, String defaultValue) {
        if (localSettings != null && localSettings.has(key) && !isKeyDisabled(key)) {
            return localSettings.optString(key, defaultValue);
        }
        return getGlobalJson().optString(key, defaultValue);
    }

    public int getIntOr(String key, int defaultValue) {
        if (localSettings != null && localSettings.has(key) && !isKeyDisabled(key)) {
            return localSettings.optInt(key, defaultValue);
        }
        return getGlobalJson().optInt(key, defaultValue);
    }

    /**
     * Returns EMPTY when globally disabled, without an app context, or when no download record
     * exists; nothing is cached here.
     */
    public static DownloadSettings lookupForId(int id) {
        if (globalDisabled) {
            return EMPTY;
        }
        Context context = DownloadManager.getAppContext();
        if (context != null) {
            DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
            if (info != null) {
                return parseForInfo(info);
            }
        }
        return EMPTY;
    }

    /**
     * Stores 1 or 0 so getBooleanOr reads it as true or false; defaultFlag is left unchanged and a
     * JSON failure is ignored.
     */
    public static void putDefaultFlag(String key, boolean value) {
        try {
            if (defaultSettings == null) {
                defaultSettings = new JSONObject();
            }
            defaultSettings.put(key, value ? 1 : 0);
        } catch (JSONException ignored) {
        }
    }

    @NonNull
    public static DownloadSettings getForId(int id) {
        // With no info, a cache miss falls back to looking up the download record by id.
        return resolveForId(id, (DownloadInfo) null);
    }

    @NonNull
    public static DownloadSettings getForInfo(DownloadInfo info) {
        // A null info returns EMPTY without touching the shortcut or cache.
        if (info == null) {
            return EMPTY;
        }
        return resolveForId(info.getId(), info);
    }

    public static void removeForId(int id) {
        // Clears the shortcut only when it holds this id, then evicts the cached entry so the next
        // resolve reparses.
        DownloadSettings last = lastSettings;
        if (last != null && last.downloadId == id) {
            lastSettings = null;
        }
        synchronized (cache) {
            cache.remove(Integer.valueOf(id));
        }
    }

    public static DownloadSettings resolveForId(int id, DownloadInfo info) {
        DownloadSettings settings;
        DownloadSettings last = lastSettings;
        // The shortcut is read without the cache lock.
        if (last != null && last.downloadId == id) {
            return last;
        }
        synchronized (cache) {
            settings = cache.get(id);
        }
        if (settings == null) {
            // On a miss the result, even EMPTY, is cached under the id, so later calls skip
            // parsing.
            settings = info == null ? lookupForId(id) : parseForInfo(info);
            synchronized (cache) {
                cache.put(id, settings);
            }
        }
        // Stamping the id lets the next call with the same id return through the shortcut.
        settings.downloadId = id;
        lastSettings = settings;
        return settings;
    }

    public static DownloadSettings parseForInfo(DownloadInfo info) {
        if (globalDisabled) {
            return EMPTY;
        }
        try {
            String json = info.getDownloadSettingString();
            // A null or empty string, or a string that fails to parse, yields EMPTY.
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                return new DownloadSettings(obj);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return EMPTY;
    }

    @NonNull
    public static DownloadSettings getForJson(JSONObject json) {
        // Matched by reference, not by content, so the global object itself always maps to EMPTY.
        if (json == null || json == getGlobalJson() || globalDisabled) {
            return EMPTY;
        }
        DownloadSettings last = lastSettings;
        if (last != null && last.localSettings == json) {
            return last;
        }
        synchronized (cache) {
            // Linear scan of cached instances for one wrapping this exact object.
            for (DownloadSettings s : cache.values()) {
                if (s.localSettings == json) {
                    lastSettings = s;
                    return s;
                }
            }
        }
        // A new instance becomes the shortcut but is not cached, and its id stays 0 until bindJson
        // stamps one.
        DownloadSettings ds = new DownloadSettings(json);
        return lastSettings = ds;
    }

    public static void bindJson(int id, JSONObject json) {
        if (json == null || json == getGlobalJson() || globalDisabled) {
            return;
        }
        // Unlike resolveForId, the shortcut is read and replaced here under the cache lock.
        synchronized (cache) {
            DownloadSettings current = lastSettings;
            if (current != null && current.localSettings == json) {
                current.downloadId = id;
            } else {
                DownloadSettings found = null;
                for (DownloadSettings s : cache.values()) {
                    if (s.localSettings == json) {
                        s.downloadId = id;
                        found = s;
                        break;
                    }
                }
                // No existing instance wraps this object, so one is created and given the id.
                if (found == null) {
                    found = new DownloadSettings(json);
                    found.downloadId = id;
                }
                lastSettings = found;
                current = found;
            }
            // Whichever instance was found or made is cached under the id, replacing any earlier
            // entry for it.
            cache.put(id, current);
        }
    }
}
