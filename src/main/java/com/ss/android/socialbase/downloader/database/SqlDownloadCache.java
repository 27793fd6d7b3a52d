/*
 * Keeps download records, their chunk rows and serialized segment lists in SQLite, using one
 * static database that is opened lazily and shared by every instance. Most public methods call
 * openDatabase, return early when the database or the needed statement holder is null, and then
 * either query directly on the calling thread or queue the write through
 * DownloadManager.submitDbTask. Reads build DownloadInfo, DownloadChunk and DownloadSegment
 * objects from cursors. Writes use shared compiled statements, each locked by synchronizing on it,
 * or ContentValues updates. restoreAll runs on the init executor: it scans every info row, repairs
 * or drops records, reassigns ids, rewrites the changes in one transaction, fills the caller's
 * arrays, then notifies the callback and listener.
 */
package com.ss.android.socialbase.downloader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.downloader.DownloadCache2;
import com.ss.android.socialbase.downloader.downloader.DownloadIdGenerator;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.options.DownloadSegment;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadFeatureUtils;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.log.Logger2;
import app.util.LogMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqlDownloadCache extends CacheStore.AbstractCacheStore implements DownloadCache2 {

    /**
     * Shared by all instances and assigned once, inside openDatabase under the class lock. It
     * stays null when opening fails, and every caller checks for that before use.
     */
    public static volatile SQLiteDatabase database;
    /**
     * The three statement holders are assigned only in the block that first opens the static
     * database. An instance created after another instance opened it keeps null holders, and its
     * methods that need them return early.
     */
    public TableStatements chunkStatements;
    public TableStatements infoStatements;
    public TableStatements extraStatements;

    /**
     * Receives the info and chunk maps at the end of restoreAll; while null, notifyLoaded converts
     * the arrays but dispatches nothing.
     */
    public IMapCallback listener = null;
    /**
     * Set to true only in restoreAll's final step, and only when a LoadCallback was supplied.
     * Volatile so isLoaded on another thread sees the executor thread's write.
     */
    public volatile boolean loaded;

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public SqlDownloadCache() {
        this(false);
    }

    /**
     * With loadNow false nothing is loaded and loaded keeps its default false. With true, loading
     * is started asynchronously and the constructor returns before it finishes.
     */
    public SqlDownloadCache(boolean loadNow) {
        if (!loadNow) {
            return;
        }
        this.loaded = false;
        loadAll();
    }

    @Override
    public void loadAll() {
        // Uses fresh empty arrays and no callback, so the results reach only the listener, and
        // loaded is not set by this path.
        restoreAll(
                new SparseArray<DownloadInfo>(),
                new SparseArray<List<DownloadChunk>>(),
                null);
    }

    /**
     * Double-checked locking: the volatile field is read without the lock first, then re-read
     * under the class monitor so only one thread opens the database. If getWritableDatabase
     * throws, database stays null and the next call retries. If a TableStatements constructor
     * throws afterwards, database is already set, so the remaining holders are not built again.
     */
    private void openDatabase() {
        if (database == null) {
            synchronized (SqlDownloadCache.class) {
                if (database == null) {
                    try {
                        database =
                                DownloadDatabaseHelper.getInstance().getWritableDatabase();
                        infoStatements =
                                new TableStatements(
                                        database,
                                        LogMessages.decodeString(""),
                                        Constants.labels,
                                        Constants.prefixes);
                        chunkStatements =
                                new TableStatements(
                                        database,
                                        LogMessages.decodeString(""),
                                        Constants.keys,
                                        Constants.suffixes);
                        extraStatements =
                                new TableStatements(
                                        database,
                                        LogMessages.decodeString(""),
                                        Constants.patterns,
                                        Constants.marks);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void setListener(IMapCallback cb) {
        this.listener = cb;
    }

    /**
     * Both arrays are converted to HashMaps even when no listener is set. Any failure in
     * conversion or dispatch is swallowed, so restoreAll's final step cannot throw from here.
     */
    public void notifyLoaded(
            SparseArray<DownloadInfo> infos,
            SparseArray<List<DownloadChunk>> chunksArray) {
        try {
            HashMap infoMap = DownloadUtils.sparseArrayToMap(infos);
            HashMap chunkMap = DownloadUtils.sparseArrayToMap(chunksArray);
            if (listener != null) {
                listener.dispatchMaps(infoMap, chunkMap);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public DownloadInfo getInfo(int id) {
        return null;
    }

    @Override
    public DownloadInfo getInfoById(int id) {
        // Runs synchronously on the caller's thread, unlike the queued writes.
        openDatabase();
        SQLiteDatabase db = database;
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    String.format(LogMessages.decodeString(""), LogMessages.decodeString(""), LogMessages.decodeString("")),
                    new String[]{Integer.toString(id)});
            // Only the first matching row is used. No row, a missing database or a failed query
            // all give null.
            if (cursor.moveToNext()) {
                return new DownloadInfo(cursor);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            DownloadUtils.closeCursors(cursor);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getInfosByUrl(String url) {
        return null;
    }

    @Override
    public List<DownloadInfo> queryInfos(String status) {
        // Returns an empty list rather than null when the database is unavailable or the query
        // fails.
        openDatabase();
        List<DownloadInfo> result = new ArrayList<>();
        SQLiteDatabase db = database;
        if (db == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    String.format(LogMessages.decodeString(""), LogMessages.decodeString(""), LogMessages.decodeString("")),
                    new String[]{status});
            if (cursor.moveToNext()) {
                result.add(new DownloadInfo(cursor));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            DownloadUtils.closeCursors(cursor);
        }
        return result;
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        return null;
    }

    @Override
    public List<DownloadInfo> getInfosByPath(String path) {
        return null;
    }

    @Override
    public List<DownloadInfo> getInfosByName(String name) {
        return null;
    }

    @Override
    public void updateDownloadInfo(DownloadInfo info) {
    }

    @Override
    public boolean saveInfo(DownloadInfo info) {
        // The database is opened before the null check on info, so even a call with null info
        // triggers the open.
        openDatabase();
        if (info == null) {
            return false;
        }
        if (database == null) {
            return false;
        }

        // True means the write was queued, not that it succeeded. Write failures are only printed
        // inside the task.
        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                upsertInfo(info);
            }
        });
        return true;
    }

    /**
     * Synchronized on this instance, so the existence check and the update for one call do not
     * interleave with another call's. When no row exists, the insert is queued as a further db
     * task rather than run inside this lock.
     */
    private synchronized void upsertInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        try {
            // hasInfo performs a full row read through getInfoById, so every save costs one query
            // before the write.
            if (!hasInfo(info.getId())) {
                insertInfoAsync(info);
                return;
            }
            final TableStatements stmts = infoStatements;
            if (stmts == null) {
                return;
            }
            try {
                SQLiteStatement stmt = stmts.getUpdateStatement();
                bindAndUpdateInfo(info, stmt);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The shared update statement is expected to take the value columns first and the row id as
     * the last parameter, for its WHERE clause.
     */
    private void bindAndUpdateInfo(DownloadInfo info, SQLiteStatement stmt) {
        if (info == null || stmt == null) {
            return;
        }

        try {
            // Bindings on a compiled statement are shared mutable state. Without this lock, two
            // threads could interleave their bind and execute calls and write one record's values
            // under another's id.
            synchronized (stmt) {
                info.bindValue(stmt);
                // The row id is bound after all value columns.
                stmt.bindLong(info.getBindValueCount() + 1, info.getId());
                stmt.execute();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void addChunk(final DownloadChunk chunk) {
        openDatabase();
        final SQLiteDatabase db = database;
        if (db == null) {
            return;
        }

        // The holder is read on the caller's thread, but the insert runs later on the db task
        // thread. A null chunk is queued anyway and is skipped in insertChunk.
        final TableStatements stmts = chunkStatements;
        if (stmts == null) {
            return;
        }

        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement stmt = stmts.getInsertStatement();
                    insertChunk(chunk, stmt);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void saveChunk(DownloadChunk chunk) {
        // Same as addChunk: always an insert, never an update of an existing chunk row.
        addChunk(chunk);
    }

    private void insertChunk(DownloadChunk chunk, SQLiteStatement stmt) {
        if (chunk == null || stmt == null) {
            return;
        }

        try {
            // Locking the shared insert statement keeps one chunk's bindings together with its
            // executeInsert.
            synchronized (stmt) {
                chunk.bindToStatement(stmt);
                stmt.executeInsert();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronous. Returns every matching row in cursor order, or an empty list when the database
     * is missing or the query fails.
     */
    @Override
    public List<DownloadChunk> getChunks(int id) {
        List<DownloadChunk> chunks = new ArrayList<>();
        openDatabase();
        SQLiteDatabase db = database;
        if (db == null) {
            return chunks;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    String.format(LogMessages.decodeString(""), LogMessages.decodeString(""), LogMessages.decodeString("")),
                    new String[]{Integer.toString(id)});
            while (cursor.moveToNext()) {
                chunks.add(new DownloadChunk(cursor));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            DownloadUtils.closeCursors(cursor);
        }
        return chunks;
    }

    @Override
    public void updateLongColumnByThree(
            final int id, final int chunkIndex, final int hostChunkIndex, final long offset) {
        openDatabase();
        final SQLiteDatabase db = database;
        // Id 0 and any negative index or offset are rejected before the database is checked, so
        // nothing is queued for them.
        if (id == 0 || chunkIndex < 0 || hostChunkIndex < 0 || offset < 0) {
            return;
        }

        if (db == null || chunkStatements == null) {
            return;
        }

        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The statement is fetched only as a lock object. The update itself goes
                    // through database.update with ContentValues.
                    SQLiteStatement stmt = chunkStatements.getUpdateStatement();
                    updateLongColumnTriple(id, chunkIndex, hostChunkIndex, offset, stmt);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void updateLongColumnTriple(
            int id, int chunkIndex, int hostChunkIndex, long offset, SQLiteStatement stmt) {
        try {
            // Locking on the shared chunk update statement serializes this write with other chunk
            // updates that lock the same statement. The three where arguments are passed in the
            // order id, chunk index, host chunk index.
            synchronized (stmt) {
                ContentValues cv = new ContentValues();
                cv.put(LogMessages.decodeString(""), offset);
                database.update(
                        LogMessages.decodeString(""),
                        cv,
                        LogMessages.decodeString(""),
                        new String[]{Integer.toString(id), Integer.toString(chunkIndex), Integer.toString(hostChunkIndex)});
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateLongColumn(final int id, final int chunkIndex, final long offset) {
        openDatabase();
        final SQLiteDatabase db = database;
        // Same rejection rules as the three-key variant, without the host chunk index.
        if (id == 0 || chunkIndex < 0 || offset < 0) {
            return;
        }

        if (db == null || chunkStatements == null) {
            return;
        }

        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement stmt = chunkStatements.getUpdateStatement();
                    updateLongColumnPair(id, chunkIndex, offset, stmt);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void updateLongColumnPair(int id, int chunkIndex, long offset, SQLiteStatement stmt) {
        try {
            // Matches rows on two keys only, id and chunk index, so it can touch several rows that
            // differ in host chunk index.
            synchronized (stmt) {
                ContentValues cv = new ContentValues();
                cv.put(LogMessages.decodeString(""), offset);
                database.update(
                        LogMessages.decodeString(""),
                        cv,
                        LogMessages.decodeString(""),
                        new String[]{Integer.toString(id), Integer.toString(chunkIndex)});
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateIntColumnByThree(
            final int id, final int chunkIndex, final int hostChunkIndex, final int value) {
        openDatabase();
        final SQLiteDatabase db = database;
        // Invalid arguments return before the database is checked, so no task is queued for them.
        if (id == 0 || hostChunkIndex < 0 || value == chunkIndex || value < 0) {
            return;
        }

        if (db == null || chunkStatements == null) {
            return;
        }

        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement stmt = chunkStatements.getUpdateStatement();
                    updateIntColumn(id, chunkIndex, hostChunkIndex, value, stmt);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void updateIntColumn(
            int id, int chunkIndex, int hostChunkIndex, int value, SQLiteStatement stmt) {
        try {
            // Same lock and where-argument order as updateLongColumnTriple, but it stores an int
            // value.
            synchronized (stmt) {
                ContentValues cv = new ContentValues();
                cv.put(LogMessages.decodeString(""), value);
                database.update(
                        LogMessages.decodeString(""),
                        cv,
                        LogMessages.decodeString(""),
                        new String[]{Integer.toString(id), Integer.toString(chunkIndex), Integer.toString(hostChunkIndex)});
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List getChunkInfos(int id) {
        // Passes through queryChunkInfoList, so a missing or empty segment map gives null rather
        // than an empty list.
        return queryChunkInfoList(id);
    }

    public ArrayList<DownloadSegment> queryChunkInfoList(int id) {
        Map<Long, DownloadSegment> map = loadChunkInfoMap(id);
        if (map != null && !map.isEmpty()) {
            // The list follows HashMap iteration order, so segments are not sorted by start
            // offset.
            return new ArrayList<>(map.values());
        }
        return null;
    }

    @Override
    public boolean saveChunkInfos(int id, Map<Long, DownloadSegment> map) {
        // Start time for the elapsed-time debug log written after the replace.
        long start = System.currentTimeMillis();
        openDatabase();
        SQLiteDatabase db = database;
        if (db == null) {
            return false;
        }
        JSONArray array = new JSONArray();
        try {
            // A failure while serializing one segment stops the loop, but the entries already
            // added are kept and still written below.
            for (Long key : map.keySet()) {
                array.put(map.get(key).toJson());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        LogMessages
                .newBuilder("")
                .append(LogMessages.decodeString(""))
                .append(array)
                .toString();
        TableStatements stmts = extraStatements;
        // A replace statement keeps one row per id: parameter 1 is the id and parameter 2 is the
        // JSON array text.
        SQLiteStatement stmt = stmts.getReplaceStatement();
        synchronized (stmt) {
            stmt.clearBindings();
            stmt.bindLong(1, id);
            stmt.bindString(2, array.toString());
            stmt.execute();
        }
        Logger2.debug(
                LogMessages.decodeString(""),
                LogMessages.decodeString("") + DownloadUtils.getElapsedTime(start));
        return false;
    }

    private void beginTransaction() {
        // Precondition: database must already be open, because this does not check it for null.
        database.beginTransaction();
    }

    /**
     * Ends the transaction only if one is open. If setTransactionSuccessful was not called first,
     * SQLite rolls back all changes made since beginTransaction.
     */
    private void endTransaction() {
        try {
            SQLiteDatabase db = database;
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clearChunks(int id, List<DownloadChunk> list) {
    }

    @Override
    public void replaceChunks(int id, final List<DownloadChunk> newChunks) {
        try {
            // deleteChunks and each addChunk only queue tasks, so this returns before any row
            // changes. Their relative order depends on the db task executor.
            deleteChunks(id);
            if (newChunks != null) {
                for (DownloadChunk newChunk : newChunks) {
                    if (newChunk == null) {
                        continue;
                    }
                    addChunk(newChunk);
                    // Only one level of children is written, each after its parent.
                    if (newChunk.hasChildren()) {
                        for (DownloadChunk child : newChunk.getChildren()) {
                            addChunk(child);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Map<Long, DownloadSegment> loadChunkInfoMap(int id) {
        openDatabase();
        SQLiteDatabase db = database;
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    String.format(LogMessages.decodeString(""),
                            LogMessages.decodeString(""),
                            LogMessages.decodeString("")),
                    new String[]{Integer.toString(id)});
            // Only the first row for the id is read. If the column is missing, serialized is null,
            // the JSONArray constructor throws, and the catch returns null.
            if (cursor.moveToNext()) {
                int colIndex = cursor.getColumnIndex(LogMessages.decodeString(""));
                String serialized = colIndex >= 0 ? cursor.getString(colIndex) : null;
                HashMap<Long, DownloadSegment> map = new HashMap<Long, DownloadSegment>();
                JSONArray array = new JSONArray(serialized);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    DownloadSegment seg = new DownloadSegment(obj);
                    Long start = seg.getStart();
                    // Segments are keyed by start offset, so a later segment with the same start
                    // replaces an earlier one. For example, starts 0 and 1048576 give two entries,
                    // and two segments starting at 0 give one.
                    map.put(start, seg);
                }
                return map;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            DownloadUtils.closeCursors(cursor);
        }
        return null;
    }

    @Override
    public DownloadInfo markCompleted(int id, long timestamp) {
        // Like the other mark methods, this builds ContentValues, queues the write through update,
        // and returns null instead of the changed record.
        ContentValues cv = new ContentValues();
        // Stores status code -3 and the timestamp, and sets two further columns to 0.
        cv.put(LogMessages.decodeString(""), -3);
        cv.put(LogMessages.decodeString(""), timestamp);
        cv.put(LogMessages.decodeString(""), 0);
        cv.put(LogMessages.decodeString(""), 0);
        update(id, cv);
        return null;
    }

    @Override
    public DownloadInfo markFailed(int id, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put(LogMessages.decodeString(""), -1);
        cv.put(LogMessages.decodeString(""), timestamp);
        // The extra column is reset only when a positive timestamp is passed. A timestamp of 0 or
        // less leaves it unchanged.
        if (timestamp > 0) {
            cv.put(LogMessages.decodeString(""), 0);
        }
        update(id, cv);
        return null;
    }

    @Override
    public DownloadInfo markPaused(int id, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put(LogMessages.decodeString(""), -2);
        cv.put(LogMessages.decodeString(""), timestamp);
        update(id, cv);
        return null;
    }

    @Override
    public DownloadInfo markRetrying(int id, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put(LogMessages.decodeString(""), -4);
        cv.put(LogMessages.decodeString(""), timestamp);
        update(id, cv);
        return null;
    }

    @Override
    public DownloadInfo markPrepared(int id) {
        ContentValues cv = new ContentValues();
        // Stores status code 5 and zeroes one further column; no timestamp is written.
        cv.put(LogMessages.decodeString(""), 5);
        cv.put(LogMessages.decodeString(""), 0);
        update(id, cv);
        return null;
    }

    @Override
    public DownloadInfo markDeleted(int id) {
        ContentValues cv = new ContentValues();
        cv.put(LogMessages.decodeString(""), -7);
        update(id, cv);
        return null;
    }

    @Override
    public DownloadInfo markPending(int id) {
        ContentValues cv = new ContentValues();
        cv.put(LogMessages.decodeString(""), 1);
        update(id, cv);
        return null;
    }

    /**
     * Writes status code 3, the timestamp and the path. The name column is set only for a
     * non-empty name, so a null or empty name keeps the stored one.
     */
    @Override
    public DownloadInfo markRenamed(int id, long timestamp, String path, String name) {
        ContentValues cv = new ContentValues();
        cv.put(LogMessages.decodeString(""), 3);
        cv.put(LogMessages.decodeString(""), timestamp);
        cv.put(LogMessages.decodeString(""), path);
        if (!TextUtils.isEmpty(name)) {
            cv.put(LogMessages.decodeString(""), name);
        }
        update(id, cv);
        return null;
    }

    /**
     * Unlike the mark methods, this update runs synchronously on the caller's thread.
     */
    @Override
    public DownloadInfo setStatus(final int id, int status) {
        openDatabase();
        SQLiteDatabase db = database;
        if (db == null) {
            return null;
        }
        try {
            // Give the lock held by this thread a few short chances to be released.
            int waitLimit = 10;
            long sleepMs = 5;
            // The pre-decrement allows at most 10 sleeps of 5 ms, about 50 ms in total. The update
            // is then attempted whether or not the lock was released.
            while (db.isDbLockedByCurrentThread() && --waitLimit >= 0) {
                try {
                    Thread.sleep(sleepMs);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            ContentValues cv = new ContentValues();
            cv.put(LogMessages.decodeString(""), status);
            db.update(
                    LogMessages.decodeString(""),
                    cv,
                    LogMessages.decodeString(""),
                    new String[]{Integer.toString(id)});
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo markSuccess(int id, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put(LogMessages.decodeString(""), 4);
        cv.put(LogMessages.decodeString(""), timestamp);
        update(id, cv);
        return null;
    }

    @Override
    public boolean hasInfo(int id) {
        try {
            // Costs a full row read and a DownloadInfo construction; any failure counts as absent.
            return getInfoById(id) != null;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean deleteInfo(int id) {
        openDatabase();
        SQLiteDatabase db = database;
        if (db == null) {
            return false;
        }
        TableStatements stmts = infoStatements;
        if (stmts == null) {
            return false;
        }
        try {
            // deleteById catches its own errors, so true means the delete was attempted and the
            // statement holder existed.
            deleteById(id, stmts.getDeleteStatement());
            return true;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void deleteChunks(final int id) {
        openDatabase();
        SQLiteDatabase db = database;
        if (db == null) {
            return;
        }
        final TableStatements stmts = chunkStatements;
        if (stmts == null) {
            return;
        }
        // Queued, so chunk rows for the id may still be present when this returns.
        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement stmt = stmts.getDeleteStatement();
                    deleteById(id, stmt);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteExtra(int id) {
        openDatabase();
        SQLiteDatabase db = database;
        if (db == null) {
            return;
        }
        final TableStatements stmts = extraStatements;
        try {
            // Runs synchronously, unlike deleteChunks.
            deleteById(id, stmts.getDeleteStatement());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean deleteTask(final int id) {
        // Inside the task, deleteInfo and deleteExtra run right away, while deleteChunks queues
        // one more task. True is returned before any of them run.
        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                deleteInfo(id);
                deleteChunks(id);
                deleteExtra(id);
            }
        });
        return true;
    }

    @Override
    public void restoreAll(final SparseArray<DownloadInfo> infoArray,
                           final SparseArray<List<DownloadChunk>> chunkArray,
                           final LoadCallback callback) {
        try {
            // All loading happens in this runnable on the init executor. If that executor is null,
            // nothing runs, and neither the callback nor the listener is called.
            Runnable loader = new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = null;
                    openDatabase();
                    SQLiteDatabase db = getDatabase();
                    if (db == null) {
                        return;
                    }
                    DownloadIdGenerator generator = DownloadManager.getIdGenerator();
                    SparseArray<DownloadInfo> pending = new SparseArray<>();
                    List<Integer> keysToDelete = new ArrayList<>();
                    List<DownloadInfo> infos = new ArrayList<>();
                    try {
                        cursor = db.rawQuery(LogMessages.decodeString(""), null);
                        while (cursor.moveToNext()) {
                            DownloadInfo info = new DownloadInfo(cursor);
                            // Records the status read from the row before any of the adjustments
                            // below change it.
                            info.setStatusAtDbInit(info.getRealStatus());
                            boolean removed = false;
                            // Records that can resume from a breakpoint get status -5. They are
                            // queued in pending for a rewrite unless the setting read here is
                            // false (its default is true).
                            if (info.isCanResumeFromBreakPointStatus()) {
                                info.setStatus(-5);
                                if (DownloadSettings.getEmptyInstance().getBooleanOr(LogMessages.decodeString(""), true)) {
                                    pending.put(info.getId(), info);
                                }
                            }
                            // Records without a usable save path or file are collected for deletion.
                            if (TextUtils.isEmpty(info.getSavePath())
                                    || TextUtils.isEmpty(info.getName())) {
                                removed = true;
                            } else {
                                // A row with status 1 and no downloaded bytes is dropped. Rows
                                // with any status other than -3 or 11 are reset when their file
                                // data fails the validity check.
                                if (info.getStatus() == 1
                                        && info.getCurBytes() <= 0) {
                                    removed = true;
                                } else if (info.getStatus() != -3
                                        && info.getStatus() != 11) {
                                    boolean valid = info.isFileDataValid();
                                    if (!valid) {
                                        info.reset();
                                    }
                                }
                                if (info.getStatus() == 11) {
                                    info.setStatus(-5);
                                }
                                // When the file is missing, the record is erased and kept if the
                                // feature flag is off, or dropped if it is on.
                                if (DownloadUtils.isFileMissing(
                                        info.getStatus(),
                                        info.getSavePath(),
                                        info.getName())) {
                                    boolean keepNetDisc = DownloadFeatureUtils.isFeatureEnabled(0x2000000);
                                    if (!keepNetDisc) {
                                        info.erase();
                                    } else {
                                        removed = true;
                                    }
                                }
                            }
                            // Dropped records go to both lists: their ids for the delete, and the
                            // objects for the redirect cleanup.
                            if (removed) {
                                keysToDelete.add(info.getId());
                                infos.add(info);
                            } else {
                                // The id is recomputed from the url and save path. If the
                                // generator is null, newId stays 0, so a record with a non-zero id
                                // gets id 0.
                                int originalId = info.getId();
                                int newId = 0;
                                if (generator != null) {
                                    newId = generator.generateId(
                                            info.getUrl(), info.getSavePath());
                                }
                                // A changed id is queued under its old key so persistRecords can
                                // delete the old row and insert it again. For example, a stored id
                                // 7 that now hashes to 12 is put in pending at key 7 and in
                                // infoArray at key 12.
                                if (newId != originalId) {
                                    info.setId(newId);
                                    pending.put(originalId, info);
                                }
                                infoArray.put(info.getId(), info);
                            }
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    } finally {
                        DownloadUtils.closeCursors(cursor);
                        handleRedirected(infos);
                        persistRecords(infos, keysToDelete, pending, infoArray, chunkArray);
                        try {
                            ArrayList<Integer> idsToRemove = new ArrayList<>();
                            ArrayList<Integer> ids = idsToRemove;
                            // Drops records whose chunk breakpoint is not available from both
                            // arrays. When feature 0x2000 is on, records with status -3 are kept
                            // as well. Entries at key 0 are skipped.
                            if (infoArray != null) {
                                for (int k = 0; k < infoArray.size(); k++) {
                                    int key = infoArray.keyAt(k);
                                    if (key == 0) {
                                        continue;
                                    }
                                    DownloadInfo di = infoArray.get(key);
                                    if (DownloadFeatureUtils.isFeatureEnabled(0x2000)) {
                                        if (di == null || di.isChunkBreakpointAvailable()
                                                || di.getStatus() == -3) {
                                            continue;
                                        }
                                        ids.add(di.getId());
                                        chunkArray.remove(di.getId());
                                    } else {
                                        if (di == null || di.isChunkBreakpointAvailable()) {
                                            continue;
                                        }
                                        ids.add(di.getId());
                                        chunkArray.remove(di.getId());
                                    }
                                }
                                // Removal waits until after the index loop, because removing
                                // entries from the SparseArray while iterating by index would
                                // shift later entries and skip some.
                                Iterator<Integer> it = ids.iterator();
                                while (it.hasNext()) {
                                    int bad = it.next();
                                    infoArray.remove(bad);
                                }
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        } finally {
                            // loaded becomes true only when a callback was given. The listener is
                            // notified either way.
                            if (callback != null) {
                                callback.onLoaded();
                                loaded = true;
                            }
                            notifyLoaded(infoArray, chunkArray);
                        }
                    }
                }
            };
            Executor executor = DownloadManager.getDbInitExecutor();
            if (executor != null) {
                executor.execute(loader);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean needsMigration() {
        return false;
    }

    /**
     * All changes run in one transaction while holding the database monitor. If any step throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back everything done here.
     */
    private void persistRecords(
            List<DownloadInfo> toDelete,
            List<Integer> ids,
            SparseArray<DownloadInfo> toUpsert,
            SparseArray<DownloadInfo> infoArray,
            SparseArray<List<DownloadChunk>> chunkArray) {
        int size = toUpsert.size();
        if (size < 0) {
            return;
        }
        if (database == null) {
            return;
        }

        synchronized (database) {
            try {
                beginTransaction();
                // When records were dropped, both branches delete matching rows from two tables.
                // The setting chooses between building the where clause with one argument per
                // record and joining the ids into a single argument.
                if (!toDelete.isEmpty()) {
                    if (DownloadSettings.getEmptyInstance().getBoolean(
                            LogMessages.decodeString(""))) {
                        String[] whereArgs = new String[toDelete.size()];
                        for (int i = 0; i < toDelete.size(); i++) {
                            whereArgs[i] = String.valueOf(toDelete.get(i));
                        }
                        StringBuilder where = new StringBuilder(
                                LogMessages.decodeString(""));
                        String placeholders = String.valueOf(new char[toDelete.size() - 1])
                                .replace("", LogMessages.decodeString(""));
                        where.append(placeholders);
                        where.append(LogMessages.decodeString(""));
                        database.delete(
                                LogMessages.decodeString(""), where.toString(), whereArgs);
                        database.delete(
                                LogMessages.decodeString(""), where.toString(), whereArgs);
                    } else {
                        String idsStr = TextUtils.join(LogMessages.decodeString(""), ids);
                        database.delete(
                                LogMessages.decodeString(""),
                                LogMessages.decodeString(""),
                                new String[]{idsStr});
                        database.delete(
                                LogMessages.decodeString(""),
                                LogMessages.decodeString(""),
                                new String[]{idsStr});
                    }
                }
                // Each pending record replaces the row stored under its old key, and the inserted
                // values carry the record's current id.
                for (int i = 0; i < size; ++i) {
                    int key = toUpsert.keyAt(i);
                    DownloadInfo info = toUpsert.get(key);
                    database.delete(
                            LogMessages.decodeString(""),
                            LogMessages.decodeString(""),
                            new String[]{String.valueOf(key)});
                    database.insert(
                            LogMessages.decodeString(""), null, info.toContentValues());
                    // Chunk rows are moved only for records with more than one chunk: they are
                    // read under the old key, deleted, and inserted again with the new id.
                    int chunkCount = info.getChunkCount();
                    boolean multiChunk = chunkCount > 1;
                    if (multiChunk) {
                        List<DownloadChunk> chunks = getChunks(key);
                        boolean hasChunks = chunks.size() > 0;
                        if (hasChunks) {
                            database.delete(
                                    LogMessages.decodeString(""),
                                    LogMessages.decodeString(""),
                                    new String[]{String.valueOf(key)});
                            for (DownloadChunk ch : chunks) {
                                ch.setId(info.getId());
                                database.insert(
                                        LogMessages.decodeString(""), null, ch.toContentValues());
                            }
                        }
                    }
                }
                // After the rewrites, every kept record's chunks are read back by its current id
                // and reorganized. Only non-empty results are put into chunkArray, so records
                // without chunk rows get no entry.
                if (infoArray != null && chunkArray != null) {
                    int j = 0;
                    int infoSize = infoArray.size();
                    while (j < infoSize) {
                        DownloadInfo i = infoArray.valueAt(j);
                        int infoId = i.getId();
                        List<DownloadChunk> chunks = getChunks(infoId);
                        List<DownloadChunk> arrangedChunks = DownloadUtils.reorganizeChunks(chunks);
                        boolean hasArranged = arrangedChunks != null && arrangedChunks.size() > 0;
                        if (hasArranged) {
                            chunkArray.put(infoId, arrangedChunks);
                        }
                        j++;
                    }
                }
                database.setTransactionSuccessful();
            } catch (Throwable ex) {
                ex.printStackTrace();
            } finally {
                endTransaction();
            }
        }
    }

    private void insertInfo(DownloadInfo info, SQLiteStatement stmt) {
        if (info == null) {
            return;
        }

        if (stmt == null) {
            return;
        }

        try {
            synchronized (stmt) {
                // Binds the record's value columns and inserts. The lock keeps one record's
                // bindings together with its executeInsert on the shared statement.
                info.bindValue(stmt);
                stmt.executeInsert();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The delete statement is expected to take a single parameter, the id, at index 1. Errors are
     * printed, not thrown.
     */
    private void deleteById(int id, SQLiteStatement stmt) {
        if (stmt == null) {
            return;
        }

        try {
            synchronized (stmt) {
                stmt.bindLong(1, id);
                stmt.execute();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queues the insert as its own task. upsertInfo calls it from within a db task, so the insert
     * runs after the task that requested it.
     */
    private void insertInfoAsync(final DownloadInfo info) {
        openDatabase();
        final SQLiteDatabase db = database;
        if (db == null) {
            return;
        }

        final TableStatements stmts = infoStatements;
        if (stmts == null) {
            return;
        }

        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement stmt = stmts.getInsertStatement();
                    insertInfo(info, stmt);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void updateValues(final int id, final ContentValues cv) {
        try {
            // No null check here: a null database makes the loop below throw, and the outer catch
            // prints it.
            SQLiteDatabase db = database;
            int waitLimit = 10;
            long sleepMs = 5;
            // Same bounded wait as setStatus: up to 10 sleeps of 5 ms before the update is
            // attempted anyway.
            while (db.isDbLockedByCurrentThread() && --waitLimit >= 0) {
                try {
                    Thread.sleep(sleepMs);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            try {
                db.update(
                        LogMessages.decodeString(""),
                        cv,
                        LogMessages.decodeString(""),
                        new String[]{String.valueOf(id)});
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every mark method goes through here. It checks that the database exists and then queues the
     * update, so the changes land after the mark method has returned.
     */
    private void update(final int id, final ContentValues cv) {
        openDatabase();
        final SQLiteDatabase db = database;
        if (db == null) {
            return;
        }

        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                updateValues(id, cv);
            }
        });
    }

    /**
     * Only records dropped during restoreAll reach this. An exception stops the loop at that
     * record and is swallowed without any log.
     */
    private void handleRedirected(List<DownloadInfo> collection) {
        if (collection == null) {
            return;
        }

        try {
            Iterator<DownloadInfo> iterator = collection.iterator();
            while (iterator.hasNext()) {
                DownloadInfo info = iterator.next();
                if (info != null && info.isSavePathRedirected()) {
                    DownloadUtils.cleanupRedirectedPath(info);
                }
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Both tables are cleared in one transaction, so either both are emptied or, on failure,
     * neither is. beginTransaction needs the database already open, which clearAllAsync ensures.
     */
    private synchronized void clearTables() {
        try {
            beginTransaction();
            database.delete(LogMessages.decodeString(""), null, null);
            database.delete(LogMessages.decodeString(""), null, null);
            database.setTransactionSuccessful();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    @Override
    public void clearAllAsync() {
        openDatabase();
        final SQLiteDatabase db = database;
        if (db == null) {
            return;
        }
        // Queued, so the tables may still hold rows when this returns.
        DownloadManager.submitDbTask(new Runnable() {
            @Override
            public void run() {
                clearTables();
            }
        });
    }
}
