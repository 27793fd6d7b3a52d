/*
 * Combines two JSON objects, each holding a string array under the same key, into one object that
 * holds the union of their strings.
 */
package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import app.text.StringDecoder;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {

    /**
     * Equal inputs are returned unchanged without being parsed; different inputs are merged.
     */
    public static String mergeIfChanged(String oldJson, String newJson) throws JSONException {
        if (!oldJson.equals(newJson)) {
            return mergeJsonArrays(oldJson, newJson);
        } else {
            return oldJson;
        }
    }

    /**
     * The HashSet drops duplicates and loses order, so old [x, y] and new [y, z] give x, y and z
     * in no fixed order. Empty inputs are skipped, and a non-empty input without the array key
     * throws JSONException.
     */
    public static String mergeJsonArrays(String oldJson, String newJson) throws JSONException {
        HashSet<String> mergedSet = new HashSet<>();
        if (!TextUtils.isEmpty(oldJson)) {
            JSONObject oldJsonObj = new JSONObject(oldJson);
            JSONArray oldJsonArr = oldJsonObj.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < oldJsonArr.length(); i++) {
                mergedSet.add(oldJsonArr.getString(i));
            }
        }

        if (!TextUtils.isEmpty(newJson)) {
            JSONObject newJsonObj = new JSONObject(newJson);
            JSONArray newJsonArr = newJsonObj.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < newJsonArr.length(); i++) {
                mergedSet.add(newJsonArr.getString(i));
            }
        }
        // When both inputs add nothing, the result is the empty string, not an object with an
        // empty array.
        if (mergedSet.isEmpty()) {
            return "";
        }

        JSONObject merged = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String item : mergedSet) {
            jsonArray.put(item);
        }
        merged.put(StringDecoder.decode(""), jsonArray);
        return merged.toString();
    }
}
