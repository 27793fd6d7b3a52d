/*
 * Holds one download's ids, creation time, package, title, extra text, file path and show time,
 * and converts them to and from a JSONObject. toJson writes each field under a decoded key and
 * fromJson reads it back by key. If a key is changed on only one side, that field comes back at
 * its default after a round trip.
 */
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.downloadlib.launch.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

public class DownloadRecord {

    public long downloadId;
    public long adId;
    public long createdAt;
    public String packageName;
    public String title;
    public String extra;
    public String filePath;
    /**
     * volatile so that a write from one thread is seen by readers on other threads. It is the only
     * serialized field that the seven-argument constructor does not set, so it starts at 0 there.
     */
    public volatile long showTime;

    public DownloadRecord() {
    }

    /**
     * A JSONException from put is printed, and the partly filled object is still returned, so this
     * never returns null. A null String field leaves its key out, because JSONObject.put with a
     * null value removes the mapping.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decodeString(""), downloadId);
            jsonObject.put(StringDecoder.decodeString(""), adId);
            jsonObject.put(StringDecoder.decodeString(""), createdAt);
            jsonObject.put(StringDecoder.decodeString(""), packageName);
            jsonObject.put(StringDecoder.decodeString(""), title);
            jsonObject.put(StringDecoder.decodeString(""), extra);
            jsonObject.put(StringDecoder.decodeString(""), filePath);
            jsonObject.put(StringDecoder.decodeString(""), showTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public DownloadRecord(long downloadId, long adId, long createdAt, String packageName, String title, String extra, String filePath) {
        this.downloadId = downloadId;
        this.adId = adId;
        this.createdAt = createdAt;
        this.packageName = packageName;
        this.title = title;
        this.extra = extra;
        this.filePath = filePath;
    }

    /**
     * Returns null for a null object or for any exception while reading. Missing string keys come
     * back as empty strings from optString, so a field saved as null reads back as an empty
     * string. Numbers go through DownloadUtils.getLong.
     */
    public static DownloadRecord fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            DownloadRecord downloadRecord = new DownloadRecord();
            downloadRecord.downloadId = DownloadUtils.getLong(object, StringDecoder.decodeString(""));
            downloadRecord.adId = DownloadUtils.getLong(object, StringDecoder.decodeString(""));
            downloadRecord.createdAt = DownloadUtils.getLong(object, StringDecoder.decodeString(""));
            downloadRecord.packageName = object.optString(StringDecoder.decodeString(""));
            downloadRecord.title = object.optString(StringDecoder.decodeString(""));
            downloadRecord.extra = object.optString(StringDecoder.decodeString(""));
            downloadRecord.filePath = object.optString(StringDecoder.decodeString(""));
            downloadRecord.showTime = DownloadUtils.getLong(object, StringDecoder.decodeString(""));
            return downloadRecord;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
