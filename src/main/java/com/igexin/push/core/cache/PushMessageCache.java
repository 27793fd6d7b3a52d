/*
 * Keeps a local SQLite table of push message records. New rows go in under a cap of 1000, with
 * bulk trimming when the cap is reached. Rows are updated by message id for status and retry
 * bookkeeping, and queued background tasks purge stale or expired rows. Most access goes through
 * the shared DatabaseHelper held by PushClientState.ClientStateHelper, while the DatabaseHook
 * callbacks are handed a raw SQLiteDatabase. restoreFromDatabase fills pendingRecords and sets
 * restored, and a later onCreate on the same instance writes them back through insertAll; without
 * that order onCreate writes nothing.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.text.StringDecoder;
import com.igexin.logging.LogFacade;
import com.igexin.common.core.task.TaskManager;
import com.igexin.common.util.PreferenceUtils;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushClientState;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.bean.MessageRecord;
import com.igexin.push.db.BaseDbTask;
import com.igexin.push.db.DatabaseHelper;
import com.igexin.push.scheduler.PendingActionQueue;

import java.util.ArrayList;

import org.json.JSONObject;

public class PushMessageCache implements DatabaseHook {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    public static PushMessageCache instance;

    public String logTag = StringDecoder.decodeString("");
    /**
     * Cached table size, where -1 means not yet counted, so the first insertWithLimit calls
     * countRows. After that the value is adjusted by insert and delete results instead of being
     * queried again.
     */
    public int rowCount = -1;
    /**
     * Filled by restoreFromDatabase or loadRecords and held until onCreate replays it; insertAll
     * empties the list afterwards.
     */
    public ArrayList<MessageRecord> pendingRecords;
    /**
     * Set by restoreFromDatabase before its query runs, so it is true even if that query then
     * fails; onCreate replays pendingRecords only when this is true.
     */
    public boolean restored;

    /**
     * Checks instance both outside and inside the class lock, so concurrent first callers build
     * one object while later calls skip the lock entirely.
     */
    public static PushMessageCache getInstance() {
        if (instance == null) {
            synchronized (PushMessageCache.class) {
                if (instance == null) {
                    instance = new PushMessageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor through which the anonymous tasks below read logTag of the enclosing
     * instance.
     */
    public static String getLogTag(PushMessageCache cache) {
        return cache.logTag;
    }

    /**
     * Sets a single status column on rows whose key column equals messageId. Unlike recordAttempt,
     * it has no flag check and leaves the retry fields alone.
     */
    public static void updateStatus(int status, String messageId) {
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decodeString(""), status);
        DatabaseHelper db = PushClientState.ClientStateHelper.getInstance().databaseHelper;
        db.updateRows(StringDecoder.decodeString(""), cv, new String[]{StringDecoder.decodeString("")},
                new String[]{messageId});
    }

    /**
     * Inserts one row while holding the table under 1000 rows. Example: with rowCount at 1000, the
     * first delete uses its own fixed condition; if it removes 180, the number 250 - 180 = 70 is
     * spliced into a second condition, so the two deletes together target 250 rows before the new
     * insert. Any exception, including one from countRows, is swallowed and leaves rowCount as it
     * stood.
     */
    private void insertWithLimit(ContentValues contentValues) {
        try {
            if (rowCount == -1) {
                rowCount = countRows();
            }

            if (rowCount < 1000) {
                if (PushClientState.ClientStateHelper.getInstance().databaseHelper.insertRow(StringDecoder.decodeString(""), contentValues)) {
                    // The count grows only when the helper reports a successful insert, so a
                    // failed insert does not push the cache above the real size.
                    rowCount++;
                }
            } else {
                // Table is full: delete rows to make room before inserting
                int deleted = PushClientState.ClientStateHelper.getInstance().databaseHelper.deleteRows(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
                LogFacade.debug(LogTags.TAG);
                // Subtracts the count actually deleted, keeping rowCount in step with the table
                // without a recount.
                rowCount -= deleted;
                // The second delete runs only when the first removed fewer than 250 rows; if the
                // first removed 250 or more, no second delete is issued.
                if (deleted < 250) {
                    int remaining = 250 - deleted;
                    String q = StringDecoder.decodeString("") + remaining + StringDecoder.decodeString("");
                    int deleted2 = PushClientState.ClientStateHelper.getInstance().databaseHelper.deleteRows(StringDecoder.decodeString(""), q);
                    rowCount -= deleted2;
                    LogFacade.debug(LogTags.TAG);
                }
                if (PushClientState.ClientStateHelper.getInstance().databaseHelper.insertRow(StringDecoder.decodeString(""), contentValues)) {
                    rowCount++;
                }
            }

            LogFacade.debug(LogTags.TAG);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        LogFacade.debug(LogTags.TAG);
        // Returns unless a restore has run and left a non-empty list; the null check comes before
        // size() so an unset list cannot throw here.
        if (!restored || pendingRecords == null || pendingRecords.size() <= 0) {
            return;
        }
        insertAll(db, pendingRecords);
    }

    /**
     * Writes each record with the raw database handed in, not the shared helper, because this runs
     * from the onCreate callback. Payload and extraData are put only when non-null, so those
     * columns stay unset for such records; all other fields are always put. An exception ends the
     * loop at that record, and the list is cleared in either case, so the remaining records are
     * dropped.
     */
    public static void insertAll(SQLiteDatabase database, ArrayList<MessageRecord> records) {
        LogFacade.debug(LogTags.TAG);

        try {
            for (MessageRecord record : records) {
                byte[] payload = record.payload;
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decodeString(""), record.id);
                values.put(StringDecoder.decodeString(""), record.appId);
                values.put(StringDecoder.decodeString(""), record.messageId);
                values.put(StringDecoder.decodeString(""), record.taskId);
                if (payload != null) {
                    values.put(StringDecoder.decodeString(""), payload);
                }
                if (record.extraData != null) {
                    values.put(StringDecoder.decodeString(""), record.extraData);
                }
                values.put(StringDecoder.decodeString(""), record.extraInfo);
                values.put(StringDecoder.decodeString(""), record.status);
                values.put(StringDecoder.decodeString(""), record.createTime);
                database.insert(StringDecoder.decodeString(""), null, values);
            }
        } catch (Throwable ignored) {
        }
        records.clear();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db) {
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db) {
    }

    /**
     * Counts every row by querying with no condition and reading the cursor size. A null cursor or
     * any error yields 0, and the finally block closes the cursor on every path.
     */
    public final int countRows() {
        Cursor cursor = null;
        try {
            cursor = PushClientState.ClientStateHelper.getInstance().databaseHelper
                    .queryRowsWhere(StringDecoder.decodeString(""), null, null, null, null);
            if (cursor != null) {
                int count = cursor.getCount();
                LogFacade.debug(LogTags.TAG);
                return count;
            }
        } catch (Throwable t) {
            LogFacade.debug(LogTags.TAG);
            LogFacade.writeFile(logTag + StringDecoder.decodeString(""), new Object[0]);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Updates the status column of the row for messageId; a flag of 0 returns before touching the
     * database. For STATUS_RETRY the row is read first: with no row, nothing is updated. Otherwise
     * the attempt counter is incremented and a time column is set to the current time in seconds
     * plus the stored offset. For example, 1000 s with an offset of 60 gives 1060.
     */
    public static void recordAttempt(String messageId, int status, int flag) {
        if (flag == 0) {
            return;
        }

        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decodeString(""), status);
            if (status == PushConstants.STATUS_RETRY) {
                cursor = PushClientState.ClientStateHelper.getInstance().databaseHelper.queryRowsWhere(
                        StringDecoder.decodeString(""),
                        new String[]{StringDecoder.decodeString("")}, new String[]{messageId},
                        new String[]{StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""), StringDecoder.decodeString("")}, null);
                // Without a matching row nothing is updated
                if (cursor == null || cursor.getCount() == 0) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    int times = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    long offset = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    values.put(StringDecoder.decodeString(""), times + 1);
                    values.put(StringDecoder.decodeString(""), System.currentTimeMillis() / 1000L + offset);
                }
            }
            PushClientState.ClientStateHelper.getInstance().databaseHelper.updateRows(
                    StringDecoder.decodeString(""), values,
                    new String[]{StringDecoder.decodeString("")}, new String[]{messageId});
            // Reached only when the update call returned without throwing, so the queue refresh
            // follows a completed update.
            PendingActionQueue.getInstance().refreshExpireTime();

        } catch (Throwable throwable) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Queues a background database task that scans stored rows, decrypts each blob with
     * PreferenceUtils.decrypt into JSON and reads its task id. Rows whose JSON lacks the checked
     * key, or that isValidMessage accepts, are kept. The others are deleted by task id once their
     * stored time is more than three days old. A failure on one row is logged and the scan moves
     * on to the next.
     */
    public final void cleanupOldMessages() {
        TaskManager.getInstance().addTask(new BaseDbTask() {
            @Override
            public final void executeTask() throws Exception {
                Cursor cursor = null;

                try {
                    DatabaseHelper db = PushClientState.ClientStateHelper.getInstance().databaseHelper;
                    cursor = db.queryRowsWhere(StringDecoder.decodeString(""),
                            new String[]{StringDecoder.decodeString("")},
                            new String[]{StringDecoder.decodeString("")},
                            null, null);

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            byte[] content = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decodeString("")));
                            long insertedTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString("")));
                            try {
                                String taskId;
                                JSONObject msg;
                                // The decrypted bytes are turned into text with the platform
                                // default charset before JSON parsing.
                                msg = new JSONObject(new String(PreferenceUtils.decrypt(content)));

                                // getString throws when the key is absent, which sends the row to
                                // the per-row catch and leaves it in place.
                                taskId = msg.getString(StringDecoder.decodeString(""));

                                if (!msg.has(StringDecoder.decodeString("")) || isValidMessage(msg)) {
                                    continue;
                                }

                                // Older than three days
                                if (System.currentTimeMillis() - insertedTime > 259200000L) {
                                    LogFacade.debug(LogTags.TAG);
                                    getLogTag(PushMessageCache.this);
                                    LogFacade.debug(LogTags.TAG);
                                    LogFacade.writeFile(getLogTag(PushMessageCache.this) + StringDecoder.decodeString("") + taskId, new Object[0]);
                                    // The delete is keyed on task id rather than on the row's own
                                    // id.
                                    db.deleteWhere(StringDecoder.decodeString(""),
                                            new String[]{StringDecoder.decodeString("")},
                                            new String[]{taskId});
                                }
                            } catch (Throwable t) {
                                LogFacade.debug(LogTags.TAG);
                                LogFacade.writeFile(getLogTag(PushMessageCache.this) + StringDecoder.decodeString("") + t.toString(), new Object[0]);
                            }
                        }
                    }
                } catch (Throwable t) {
                    LogFacade.debug(LogTags.TAG);
                    LogFacade.writeFile(getLogTag(PushMessageCache.this) + StringDecoder.decodeString("") + t.toString(), new Object[0]);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }, false, true);
    }

    /**
     * Queues a background task that deletes rows by a condition ending in a cutoff of now minus
     * 604,800,000 ms (7 × 86,400,000). The cutoff is appended as a decimal millisecond number.
     */
    public final void deleteExpired() {
        TaskManager.getInstance().addTask(new BaseDbTask() {
            @Override
            public final void executeTask() throws Exception {
                // Seven days ago
                long expireTime = System.currentTimeMillis() - 604800000L;

                PushClientState.ClientStateHelper.getInstance().databaseHelper.deleteRows(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("").concat(String.valueOf(expireTime)));
            }
        }, false, true);
    }

    /**
     * Reads matching rows into a new list and replaces pendingRecords with it. Unlike
     * restoreFromDatabase, it does not set restored, so onCreate will not replay these records
     * unless a restore also ran.
     */
    private void loadRecords(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.query(StringDecoder.decodeString(""),
                    null, StringDecoder.decodeString(""),
                    new String[]{StringDecoder.decodeString("")},
                    null, null, null, null);

            if (cursor != null) {
                ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    String appId = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    String messageId = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    String taskId = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    byte[] extraData = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    // The payload column is looked up with getColumnIndexOrThrow, so a missing
                    // payload column throws into the catch and leaves pendingRecords unchanged.
                    byte[] payload = cursor.getBlob(cursor.getColumnIndexOrThrow(StringDecoder.decodeString("")));
                    String extraInfo = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    int status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    long createTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    list.add(new MessageRecord(id, appId, messageId,
                            taskId, payload, extraData,
                            extraInfo, status, createTime));
                }

                // The list is assigned only after every row has been read, so a failure partway
                // through keeps the earlier pendingRecords.
                pendingRecords = list;
                LogFacade.debug(LogTags.TAG);
                list.size();
            }
        } catch (Throwable t) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets restored before querying, then reads the matching rows into a fresh list exactly as
     * loadRecords does. If the query or a row read throws, restored stays true while
     * pendingRecords keeps whatever it held before.
     */
    public final void restoreFromDatabase(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        this.restored = true;

        try {
            cursor = sqLiteDatabase.query(StringDecoder.decodeString(""),
                    null, StringDecoder.decodeString(""),
                    new String[]{StringDecoder.decodeString("")},
                    null, null, null, null);

            if (cursor != null) {
                ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    String appId = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    String messageId = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    String taskId = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    byte[] extraData = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    byte[] payload = cursor.getBlob(cursor.getColumnIndexOrThrow(StringDecoder.decodeString("")));
                    String extraInfo = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    int status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    long createTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    list.add(new MessageRecord(id, appId, messageId,
                            taskId, payload, extraData,
                            extraInfo, status, createTime));
                }

                pendingRecords = list;
                LogFacade.debug(LogTags.TAG);
                list.size();
            }
        } catch (Throwable t) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Delegates to isWellFormed; cleanupOldMessages keeps every row for which this returns true.
     */
    public static boolean isValidMessage(JSONObject message) {
        return isWellFormed(message);
    }

    /**
     * Returns true when the nested object has none of the five checked keys, and also when it
     * cannot be read, since getJSONObject throws if the key is missing or not an object. Only a
     * readable nested object holding at least one of those keys yields false.
     */
    public static boolean isWellFormed(JSONObject message) {
        try {
            JSONObject bl = message.getJSONObject(StringDecoder.decodeString(""));

            return !bl.has(StringDecoder.decodeString("")) && !bl.has(StringDecoder.decodeString("")) && !bl.has(StringDecoder.decodeString("")) && !bl.has(StringDecoder.decodeString("")) && !bl.has(StringDecoder.decodeString(""));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * True when at least one row matches messageId; a null cursor or any error counts as not
     * found.
     */
    public static boolean exists(String messageId) {
        Cursor cursor = null;
        try {
            cursor = PushClientState.ClientStateHelper.getInstance().databaseHelper.queryRowsWhere(
                    StringDecoder.decodeString(""),
                    new String[]{StringDecoder.decodeString("")}, new String[]{messageId}, null, null);
            boolean result = cursor != null && cursor.getCount() > 0;
            return result;
        } catch (Throwable t) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void queryByStatus() {
        // No-op
    }
}
