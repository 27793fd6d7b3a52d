/*
 * Mutable record of a download or install outcome, with five public fields that map to and from a
 * flat JSON object. status is written as a string and parsed back, and -1 stands for an absent
 * value.
 */
package com.ss.android.socialbase.appdownloader;

import android.text.TextUtils;

import app.text.StringDecoder;
import org.json.JSONObject;

public class DownloadRecord {
    /**
     * Starts at -1. fromJson also uses -1 when the status key is missing or empty.
     */
    public int status = -1;
    public String errorMessage;
    public String typeList;
    public String installType;
    public String successType;


    public String toJsonString() {
        JSONObject data = toJson();
        return data.toString();
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        fillJson(data);
        return data;
    }

    /**
     * A null object is ignored. Any failure in put is swallowed, leaving the object partly filled.
     * JSONObject.put with a null value removes the key, so null fields are left out.
     */
    public void fillJson(JSONObject data) {
        if(data == null) {
            return;
        }

        try {
            data.put(StringDecoder.decodeString(""), installType);
            // Stored as text, e.g. -1 becomes "-1", which fromJson turns back into an int.
            data.put(StringDecoder.decodeString(""), String.valueOf(status));
            data.put(StringDecoder.decodeString(""), errorMessage);
            data.put(StringDecoder.decodeString(""), successType);
            data.put(StringDecoder.decodeString(""), typeList);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns null for null or empty input. Malformed JSON still returns a record with defaults:
     * null strings and status -1. A non-numeric status such as "abc" makes parseInt throw after
     * the string fields are set, so the record keeps those fields with status -1.
     */
    public static  DownloadRecord fromJson(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }

        DownloadRecord downloadRecord = new DownloadRecord();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The null fallback keeps absent keys as null fields rather than empty strings.
            downloadRecord.typeList = jsonObject.optString(StringDecoder.decodeString(""), null);
            downloadRecord.successType = jsonObject.optString(StringDecoder.decodeString(""), null);
            downloadRecord.errorMessage = jsonObject.optString(StringDecoder.decodeString(""), null);
            downloadRecord.installType = jsonObject.optString(StringDecoder.decodeString(""), null);
            String statusStr = jsonObject.optString(StringDecoder.decodeString(""));
            if(TextUtils.isEmpty(statusStr)) {
                downloadRecord.status = -1;
            } else {
                downloadRecord.status = Integer.parseInt(statusStr);
            }

        } catch( Throwable throwable ) {
            throwable.printStackTrace();
        }
        return downloadRecord;
    }
}
