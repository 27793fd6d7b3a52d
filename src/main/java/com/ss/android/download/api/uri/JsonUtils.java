/*
 * Static helpers for reading and combining org.json objects. A tolerant long reader and a settings
 * check stand beside key-by-key merging, which copyJson and mergeAll both build on, plus a picker
 * of the first non-empty string.
 */
package com.ss.android.download.api.uri;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.text.StringDecoder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static long optLong(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return 0;
        }
        // A missing key gives an empty string, which fails parsing, so the result stays 0; "42"
        // gives 42, while "4.2" or "abc" also give 0.
        String value = jsonObject.optString(key);
        long result = 0;
        try {
            result = Long.valueOf(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static boolean isSettingEnabled(DownloadSettings s, String value) {
        if (s == null) return false;
        // True only when the integer setting read from s, with 1 passed as fallback, equals 1 and
        // value matches a fixed decoded string.
        return s.getIntOr(StringDecoder.decodeString(""), 1) == 1 && StringDecoder.decodeString("").equals(value);
    }

    /**
     * Writes every key of src into dst, overwriting keys dst already has, and returns that same
     * dst. A null on either side returns dst unchanged. A JSONException mid-loop leaves dst partly
     * updated.
     */
    public static JSONObject mergeInto(JSONObject src, JSONObject dst) {
        if (src == null || dst == null) {
            return dst;
        }
        try {
            Iterator<String> iterator = src.keys();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                dst.put(key, src.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dst;
    }

    @NonNull
    public static JSONObject copyJson(JSONObject src) {
        JSONObject dst = new JSONObject();
        // A null src yields a new empty object, never null.
        return mergeInto(src, dst);
    }

    @NonNull
    public static JSONObject mergeAll(JSONObject... extras) {
        JSONObject finalExtra = new JSONObject();
        if (extras == null || extras.length == 0) return finalExtra;
        // Later extras win on key clashes: merging {a:1} then {a:2} leaves {a:2}. Null entries are
        // skipped.
        for (JSONObject extra : extras) {
            if (extra == null) continue;
            JsonUtils.mergeInto(extra, finalExtra);
        }
        return finalExtra;
    }

    public static String firstNonEmpty(String... candidates) {
        for (String str : candidates) {
            // Null and empty strings are both skipped; when every candidate is, the result is an
            // empty string rather than null.
            if (!TextUtils.isEmpty(str)) return str;
        }
        return "";
    }

}
