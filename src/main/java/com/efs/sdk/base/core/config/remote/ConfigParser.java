/*
 * Turns a remote config JSON response into a flat string map plus a version and applies both to a
 * ConfigData. The top level must hold an integer version. It may also hold an object that contains
 * a flat key/value object and an array of groups, and parseEntries expands the entries of each
 * qualifying group into keys. Any throwable during parsing is logged and reported as false.
 */
package com.efs.sdk.base.core.config.remote;

import androidx.annotation.NonNull;

import com.efs.sdk.base.core.util.Log;

import app.text.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Remote config JSON 解析器，输出 Map 结构供 ConfigData 消费。 */
public final class ConfigParser {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decodeString(
            ""), Locale.CHINA);

    public static boolean parseConfig(@NonNull String data, @NonNull ConfigData output) {
        try {
            Map hashMap = new HashMap();
            JSONObject jSONObject = new JSONObject(data);
            JSONObject optJSONObject =
                    jSONObject.optJSONObject(StringDecoder.decodeString(""));
            // getInt throws when the version field is missing or not numeric, which fails the
            // whole parse before output is touched.
            int i = jSONObject.getInt(StringDecoder.decodeString(""));
            // When the object is missing or empty, applyValues still runs with an empty map. That
            // empties stringValues and doubleValues and keeps the host, mode and interval from
            // create().
            if (!(optJSONObject == null || optJSONObject.length() <= 0)) {
                JSONObject optJSONObject2 =
                        optJSONObject.optJSONObject(StringDecoder.decodeString(""));
                if (optJSONObject2 != null && optJSONObject2.length() > 0) {
                    Iterator keys = optJSONObject2.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        hashMap.put(key, optJSONObject2.optString(key, ""));
                    }
                }
                JSONArray optJSONArray =
                        optJSONObject.optJSONArray(StringDecoder.decodeString(""));
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        // An element that is not an object throws on this cast and aborts the
                        // whole parse.
                        JSONObject jSONObject2 = (JSONObject) optJSONArray.get(i2);
                        // A group qualifies only with exactly two fields, and both named arrays
                        // must be present. Only the second array must be non-empty, and the first
                        // array's contents are never read.
                        if (jSONObject2 != null && jSONObject2.length() == 2) {
                            JSONArray optJSONArray2 =
                                    jSONObject2.optJSONArray(StringDecoder.decodeString(""));
                            JSONArray optJSONArray3 =
                                    jSONObject2.optJSONArray(StringDecoder.decodeString(""));
                            if (optJSONArray2 != null && optJSONArray3 != null && optJSONArray3.length() > 0) {
                                // The flat object is read first, so keys produced from groups
                                // overwrite the same keys taken from it.
                                parseEntries(hashMap, optJSONArray3);
                            }
                        }
                    }
                }
            }
            output.applyValues(hashMap);
            // The version is set only after applyValues returns without throwing.
            output.version = i;
            return true;
        } catch (Throwable e) {
            Log.e(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + data, e);
            return false;
        }
    }

    /**
     * Each entry needs at least two fields: one gives the base name and another gives the value.
     * Up to two optional qualifiers are appended to the name, each after a decoded separator.
     * String.valueOf turns number or boolean values into text. An exception stops the loop but
     * keeps the entries already added.
     */
    public static void parseEntries(Map<String, String> map, JSONArray jSONArray) {
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                if (jSONObject != null && jSONObject.length() >= 2) {
                    String optString = jSONObject.optString(StringDecoder.decodeString(""));
                    Object opt = jSONObject.opt(StringDecoder.decodeString(""));
                    if (!(optString == null || opt == null)) {
                        String optString2 =
                                jSONObject.optString(StringDecoder.decodeString(""), null);
                        String optString3 =
                                jSONObject.optString(StringDecoder.decodeString(""), null);
                        if (optString2 != null) {
                            optString = optString + StringDecoder.decodeString("") + optString2;
                        }
                        if (optString3 != null) {
                            optString = optString + StringDecoder.decodeString("") + optString3;
                        }
                        map.put(optString, String.valueOf(opt));
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), e);
        }
    }
}
