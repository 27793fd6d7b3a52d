/*
 * Keeps splash per-day show counts in three separate stores: a file-backed value and a
 * cache-backed value read and written through LocaleUtils, and a SharedPreferences entry. Each
 * record method loads its own store's record. It starts the count at one when nothing is stored or
 * the stored time falls on another date, raises the count on the same date, and writes the JSON
 * back to that store. The loaders return null for a null context, an empty value or JSON that
 * fails to parse, and the record methods treat that as a first show.
 */
package com.kwad.components.ad.splashscreen.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.text.StringDecoder;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.LocaleUtils;

import org.json.JSONObject;

public final class SplashShowRecordStore {
    /**
     * Example: a record of 2 stored earlier today is saved as 3 and keeps its old time, because
     * only a new day updates showTimeMillis.
     */
    public static void recordShowInFile(Context context) {
        SplashShowRecord record = loadRecordFromFile(context);
        long showTimeMillis = System.currentTimeMillis();
        if (record == null) {
            // The constructor sets the count to one whatever its second argument is.
            record = new SplashShowRecord(showTimeMillis, 1);
        } else if (!record.isSameDay(showTimeMillis)) {
            record.showTimeMillis = showTimeMillis;
            record.showCount = 1;
        } else {
            record.showCount++;
        }
        // A null context skips the write; the load has already returned null for it.
        if (context != null) {
            LocaleUtils.putSplashFileRecord(context,
                    record.toJson().toString());
        }
    }

    @Nullable
    public static SplashShowRecord loadRecordFromFile(Context context) {
        if (context == null) {
            return null;
        } else {
            try {
                String recordString = LocaleUtils.getSplashFileRecord(context);
                // An empty stored string returns null without parsing; a parse failure is logged
                // and also returns null.
                if (!TextUtils.isEmpty(recordString)) {
                    JSONObject jsonObject = new JSONObject(recordString);
                    SplashShowRecord record = new SplashShowRecord();
                    record.parseJson(jsonObject);
                    return record;
                }
            } catch (Exception e) {
                KsLogger.logStackTrace(e);
            }
            return null;
        }
    }

    @Nullable
    public static SplashShowRecord loadRecordFromCache(Context context) {
        if (context == null) {
            return null;
        } else {
            try {
                // Same steps as loadRecordFromFile, but reads the cache-backed value.
                String recordString = LocaleUtils.getSplashCacheRecord(context);
                if (!TextUtils.isEmpty(recordString)) {
                    JSONObject jsonObject = new JSONObject(recordString);
                    SplashShowRecord record = new SplashShowRecord();
                    record.parseJson(jsonObject);
                    return record;
                }
            } catch (Exception e) {
                KsLogger.logStackTrace(e);
            }
            return null;
        }
    }

    /**
     * Same update rule as recordShowInFile, applied to the cache-backed record, so the two counts
     * advance on their own.
     */
    public static void recordShowInCache(Context context) {
        SplashShowRecord record = loadRecordFromCache(context);
        long showTimeMillis = System.currentTimeMillis();
        if (record == null) {
            record = new SplashShowRecord(showTimeMillis, 1);
        } else if (!record.isSameDay(showTimeMillis)) {
            record.showTimeMillis = showTimeMillis;
            record.showCount = 1;
        } else {
            record.showCount++;
        }
        if (context != null) {
            LocaleUtils.putSplashCacheRecord(context,
                    record.toJson().toString());
        }
    }

    /**
     * Goes through loadRecord and saveRecord, so this count lives in SharedPreferences, apart from
     * the file and cache records.
     */
    public static void recordShow(Context context) {
        SplashShowRecord record = loadRecord(context);
        long showTimeMillis = System.currentTimeMillis();
        if (record == null) {
            record = new SplashShowRecord(showTimeMillis, 1);
        } else if (!record.isSameDay(showTimeMillis)) {
            record.showTimeMillis = showTimeMillis;
            record.showCount = 1;
        } else {
            record.showCount++;
        }
        saveRecord(context, record);
    }

    /**
     * apply stores the value in the background without waiting; a null context or record only logs
     * a debug message.
     */
    public static void saveRecord(Context context, SplashShowRecord record) {
        if (context != null && record != null) {
            final String string = record.toJson().toString();
            final SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decodeString(""), 0);
            sharedPreferences.edit().putString(StringDecoder.decodeString(""), string).apply();
        } else {
            KsLogger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    @Nullable
    public static SplashShowRecord loadRecord(Context context) {
        if (context == null) {
            return null;
        } else {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decodeString(""), 0);
            try {
                // A missing key returns the null default, which TextUtils.isEmpty counts as empty.
                String recordString = sharedPreferences.getString(StringDecoder.decodeString(""), null);
                if (!TextUtils.isEmpty(recordString)) {
                    JSONObject jsonObject = new JSONObject(recordString);
                    SplashShowRecord record = new SplashShowRecord();
                    record.parseJson(jsonObject);
                    return record;
                }
            } catch (Exception e) {
                KsLogger.logStackTrace(e);
            }
            return null;
        }
    }
}
