/*
 * Stand-in for the download library's RecordStore (not served): keeps the install-prompt records as a JSON array
 * in the shared preferences file and key it is given.
 */
package com.ss.android.downloadlib.addownload.prompt;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;

import org.json.JSONArray;

import java.util.concurrent.CopyOnWriteArrayList;

public class RecordStore {
    private SharedPreferences prefs(String name) {
        return DownloadSdkHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public CopyOnWriteArrayList<DownloadRecord> load(String name, String key) {
        CopyOnWriteArrayList<DownloadRecord> records = new CopyOnWriteArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(name).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                DownloadRecord record = DownloadRecord.fromJson(array.optJSONObject(i));
                if (record != null) {
                    records.add(record);
                }
            }
        } catch (Exception ignored) {
        }
        return records;
    }

    public void save(String name, String key, CopyOnWriteArrayList<DownloadRecord> records) {
        JSONArray array = new JSONArray();
        for (DownloadRecord record : records) {
            array.put(record.toJson());
        }
        prefs(name).edit().putString(key, array.toString()).apply();
    }

    public void clear(String name, String key) {
        prefs(name).edit().remove(key).apply();
    }
}
