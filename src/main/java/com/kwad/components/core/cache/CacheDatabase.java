/*
 * Wraps one SQLite database of cached ad entries and per-position cache configs, opened writable
 * once by a lazily created singleton. Callers get it from getInstance, which returns null when the
 * SDK is not available or opening fails. insert and insertRecords upsert rows in one transaction
 * through insertAll. queryRecentRecords reads a position's entries, keeps the unexpired ones
 * within the cache limit and deletes the rest, while deleteByTime and deleteExpired prune by time.
 * The query, delete and insert paths catch and log their own exceptions, so failures show up as
 * null results or no change.
 */
package com.kwad.components.core.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.text.StringDecoder;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.utils.CloseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheDatabase {
    /**
     * Opened in the constructor; every query and write uses this one handle.
     */
    public final SQLiteDatabase database;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile CacheDatabase instance;

    public CacheDatabase(Context context) {
        CacheDatabaseHelper helper = new CacheDatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    @Nullable
    public static CacheDatabase getInstance() {
        // The outer check avoids locking once the instance exists, and the inner check stops two
        // threads from each opening the database. A failed open leaves instance null, so a later
        // call tries again.
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    KsAdSDKImpl impl = KsAdSDKImpl.get();
                    if (impl != null) {
                        Context context = impl.getContext();
                        try {
                            instance = new CacheDatabase(context);
                        } catch (SQLiteException e) {
                            KsLogger.logStackTrace(e);
                            instance = null;
                        }
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Each row uses CONFLICT_REPLACE, so a row that clashes on a unique key replaces the old row.
     * A failing row is logged and skipped without stopping the batch, and the transaction is still
     * marked successful, so the other rows are kept.
     */
    private <T extends com.kwad.components.core.cache.CacheRecord> void insertAll(List<T> entries, String tableName) {
        try {
            database.beginTransaction();
            for (T e : entries) {
                ContentValues values = e.toContentValues();
                try {
                    long rowId = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    KsLogger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + tableName + StringDecoder.decodeString("") + rowId);
                } catch (Exception ex) {
                    KsLogger.logException(ex);
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            KsLogger.logException(e);
        }
    }

    /**
     * Returns the first config the query yields for the position, or null when none match or the
     * query fails; the cursor is closed in every case.
     */
    public final CacheConfig queryRecord(String adPositionId) {
        Cursor cursor = null;
        CacheConfig result = null;
        try {
            cursor = database.rawQuery(StringDecoder.decodeString(""), new String[]{adPositionId});
            List<CacheConfig> configList = CacheConfig.listFromCursor(cursor);
            if (configList != null && configList.size() > 0) {
                result = configList.get(0);
            }
        } catch (Exception e) {
            KsLogger.logStackTrace(e);
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
        return result;
    }

    @WorkerThread
    public final List<CacheEntry> queryRecentRecords(String adPositionId, long currentSeconds, int cacheNumber) {
        Cursor cursor = null;
        List<CacheEntry> result = null;
        try {
            final String querySql = StringDecoder.decodeString("");
            cursor = database.rawQuery(querySql, new String[]{adPositionId});
            List<CacheEntry> list = CacheEntry.listFromCursor(cursor);
            // A null list leaves result null, while an empty list gives an empty result.
            if (list != null) {
                StringBuilder condition = new StringBuilder(StringDecoder.decodeString("")).append(adPositionId).append(StringDecoder.decodeString(""));
                result = new ArrayList<>();
                int count = 0;
                for (CacheEntry e : list) {
                    count++;
                    if (count <= cacheNumber) {
                        if (e.getExpireTime() >= currentSeconds) {
                            result.add(e);
                        }
                    } else {
                        // entries beyond the cache limit are collected for deletion
                        condition.append(StringDecoder.decodeString(""))
                                .append(e.getTemplateId())
                                .append(count == list.size() ? StringDecoder.decodeString("") : StringDecoder.decodeString(""));
                    }
                }
                // The built condition is used only when at least one entry was past the limit; the
                // last entry appends a different suffix from the ones before it.
                if (count > cacheNumber) {
                    final String deleteSql = condition.toString();
                    database.delete(StringDecoder.decodeString(""), deleteSql, new String[0]);
                }
            }
        } catch (Exception e) {
            KsLogger.logStackTrace(e);
            result = null;
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
        return result;
    }

    @WorkerThread
    public final void deleteByTime(long ts) {
        try {
            int deleteCount = database.delete(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    new String[]{String.valueOf(ts)});
            KsLogger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + deleteCount);
        } catch (Exception e) {
            KsLogger.logException(e);
        }
    }

    /**
     * Wraps the single config in a one-element list so it takes the same upsert path as bulk
     * entries.
     */
    public final void insert(CacheConfig item) {
        List<CacheConfig> configList = Collections.singletonList(item);
        insertAll(configList, StringDecoder.decodeString(""));
    }

    @WorkerThread
    public final void insertRecords(List<CacheEntry> list) {
        insertAll(list, StringDecoder.decodeString(""));
    }

    @WorkerThread
    public final void deleteExpired() {
        try {
            // Converts milliseconds to seconds, the unit that queryRecentRecords also uses for
            // expire times.
            long currentSeconds = System.currentTimeMillis() / 1000;
            final String where = StringDecoder.decodeString("");
            database.delete(StringDecoder.decodeString(""),
                    where, new String[]{String.valueOf(currentSeconds)});
        } catch (Exception e) {
            KsLogger.logException(e);
        }
    }

    /**
     * Creates the table and its index on first open; onUpgrade has an empty body, so raising
     * schemaVersion leaves an existing table as it is.
     */
    public static final class CacheDatabaseHelper extends SQLiteOpenHelper {
        public static int schemaVersion = 1;
        public String createTableSql = StringDecoder.decodeString("");
        public String createIndexSql = StringDecoder.decodeString("");

        public CacheDatabaseHelper(@Nullable Context context) {
            super(context, StringDecoder.decodeString(""), null, schemaVersion);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // The table must exist before its index can be created, which sets this order.
            db.execSQL(createTableSql);
            db.execSQL(createIndexSql);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
