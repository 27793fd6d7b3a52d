/*
 * Records per-ad events in a local SQLite table and answers whether a matching recent one exists.
 * Each row holds the ad id, a label read from a fixed key in the ad's log-extra JSON, and the
 * insert time. saveEvent inserts a row and then calls delete with a two-week cutoff, the ad id and
 * the label, and hasEvent queries with the same three arguments. The lazily created singleton
 * opens the database once; if opening fails, database stays null and the read and write methods
 * return early.
 */
package com.ss.android.downloadlib.event;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.log.AppLogger;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import app.text.StringDecoder;

import org.json.JSONObject;

public class EventStore {
    public SQLiteDatabase database;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile EventStore sInstance;

    public EventStore() {
        SQLiteOpenHelper sqLiteOpenHelper = new EventDatabaseHelper(DownloadSdkHolder.getContext());
        try {
            // Opening the database can throw; the failure is logged and database is left null.
            database = sqLiteOpenHelper.getWritableDatabase();
        } catch (Throwable e) {
            AppLogger.getInstance().logException(e, StringDecoder.decodeString(""));
        }
    }

    public static EventStore getInstance() {
        if (sInstance == null) {
            synchronized (EventStore.class) {
                if (sInstance == null) {
                    sInstance = new EventStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads an integer setting that defaults to 0. isPolicyOne is true only for 1 and isPolicyTwo
     * only for 2, so an unset setting enables neither.
     */
    public boolean isPolicyOne() {
        return DownloadSettings.getEmptyInstance().getIntOr(StringDecoder.decodeString(""), 0) == 1;
    }

    public boolean isPolicyTwo() {
        return DownloadSettings.getEmptyInstance().getIntOr(StringDecoder.decodeString(""), 0) == 2;
    }

    private void deleteOldEvents(long adId, String logExtra) {
        if (database == null || !database.isOpen()) {
            return;
        }
        // Non-positive ids and empty log extra are ignored, as in the other methods.
        if (adId <= 0 || TextUtils.isEmpty(logExtra)) {
            return;
        }
        try {
            // Invalid JSON throws and is caught below, and a missing or empty label also stops the
            // method.
            JSONObject jsonObject = new JSONObject(logExtra);
            String label = jsonObject.optString(StringDecoder.decodeString(""));
            if (TextUtils.isEmpty(label)) {
                return;
            }
            String whereClause = StringDecoder.decodeString("");
            // 1209600000 ms is 14 days × 86,400,000 ms, so the cutoff is the moment exactly two
            // weeks ago.
            long dayAfter2Weeks = System.currentTimeMillis() - 1209600000; //相差时间两周
            // These values bind positionally to the clause's placeholders in the order cutoff, ad
            // id, label.
            String[] whereArgs = new String[]{
                    String.valueOf(dayAfter2Weeks), String.valueOf(adId), label
            };
            database.delete(StringDecoder.decodeString(""), whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasEvent(long adId, String logExtra) {
        boolean result = false;
        if (database == null || !database.isOpen()) {
            return result;
        }
        if (adId <= 0 || TextUtils.isEmpty(logExtra)) {
            return result;
        }
        Cursor cursor = null;
        try {
            JSONObject jsonObject = new JSONObject(logExtra);
            String label = jsonObject.optString(StringDecoder.decodeString(""));
            if (TextUtils.isEmpty(label)) {
                return result;
            }
            String whereClause = StringDecoder.decodeString("");
            long dayAfter2Weeks = System.currentTimeMillis() - 1209600000; //相差时间两周
            String[] whereArgs = new String[]{
                    String.valueOf(dayAfter2Weeks), String.valueOf(adId), label
            };
            String[] projection = EventDatabaseHelper.COLUMNS;
            // Only the row count matters, and the cursor is closed in finally even when parsing or
            // the query fails.
            cursor = database.query(StringDecoder.decodeString(""), projection, whereClause, whereArgs, null, null, null, null);
            if (cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns false on every early exit and on any caught error.
        return result;
    }

    public void saveEvent(long adId, String logExtra) {
        if (database == null || !database.isOpen()) {
            return;
        }
        if (adId <= 0 || TextUtils.isEmpty(logExtra)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(logExtra);
            String label = jsonObject.optString(StringDecoder.decodeString(""));
            if (TextUtils.isEmpty(label)) {
                return;
            }
            ContentValues values = new ContentValues();
            // The row stores the ad id, the label and the insert time.
            values.put(StringDecoder.decodeString(""), adId);
            values.put(StringDecoder.decodeString(""), label);
            values.put(StringDecoder.decodeString(""), System.currentTimeMillis());
            database.insert(StringDecoder.decodeString(""), null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pruning runs after the insert attempt even if parsing or the insert failed, and it
        // parses the log extra again on its own.
        deleteOldEvents(adId, logExtra);
    }
}
