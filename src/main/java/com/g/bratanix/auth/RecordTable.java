/*
 * Keeps a bounded table of CacheRecord rows, with the data stored encrypted and the type and time
 * stored as text. Each insert first trims the table to ConfigManager.getRecordLimit and then
 * writes the new row. queryRecords decrypts up to count rows in a decoded order, and it deletes
 * any row it cannot read, so that row is dropped and not returned again.
 */
package com.g.bratanix.auth;

import android.content.ContentValues;
import android.database.Cursor;

import app.text.StringDecoder;

import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;

import java.util.ArrayList;
import java.util.List;

public class RecordTable extends AbstractTable {

    /**
     * Synchronized so that concurrent inserts trim one at a time. The first column of the first
     * result row is read as rowCount, and the excess over the limit goes into a delete whose where
     * clause is built from the table name and that excess. For example, 2005 rows with the default
     * limit of 2000 give an excess of 5; 2000 rows or fewer delete nothing.
     */
    private synchronized void trimExpired() {
        try {
            Cursor cursor = this.getReadableDatabase().query(this.getTableName(), new String[]{StringDecoder.decodeString("")}, null, null, null, null, null);
            cursor.moveToNext();
            long rowCount = cursor.getLong(0);
            cursor.close();
            long excess = rowCount - ConfigManager.getRecordLimit();
            if (excess > 0L) {
                this.getWritableDatabase().delete(this.getTableName(), StringDecoder.decodeString("") + this.getTableName() + StringDecoder.decodeString("") + StringDecoder.decodeString("") + StringDecoder.decodeString("") + excess + StringDecoder.decodeString(""), null);
                GtcLogger.debug(StringDecoder.decodeString(""));
            }
        } catch (Throwable t) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
        }

    }

    public long insertRecord(CacheRecord record) {
        try {
            // Trimming runs before the insert, so right after an insert the table can hold the
            // limit plus one row.
            this.trimExpired();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decodeString(""), String.valueOf(record.getType()));
            values.put(StringDecoder.decodeString(""), String.valueOf(record.getTime()));
            values.put(StringDecoder.decodeString(""), SecureCryptTools.getInstance().encrypt(record.getData().getBytes()));
            return this.insert(values);
        } catch (Throwable t) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
            // Returns -1 when encryption or the insert throws.
            return -1L;
        }
    }

    public List<CacheRecord> queryRecords(int count) {
        ArrayList<CacheRecord> result = new ArrayList<>();
        // count is passed as the query's limit argument, capping how many rows come back.
        Cursor cursor = this.getReadableDatabase().query(this.getTableName(), null, null, null, null, null, StringDecoder.decodeString(""), String.valueOf(count));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                try {
                    // Fields are set one at a time, so when a later step fails the catch can still
                    // log the id and type already read and delete that row.
                    record.setId((long) cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString(""))));
                    record.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")))));
                    record.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")))));
                    byte[] data = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    record.setData(new String(SecureCryptTools.getInstance().decrypt(data)));
                    result.add(record);
                } catch (Throwable t) {
                    GtcLogger.errorWithCause(StringDecoder.decodeString("") + record.getId() + StringDecoder.decodeString("") + record.getType(), t);
                    // Deleting the unreadable row stops it from failing later queries; the loop
                    // then moves on to the next row.
                    this.deleteById(record.getId());
                }
            }

            cursor.close();
        }

        return result;
    }

    public boolean deleteById(long id) {
        return this.delete(StringDecoder.decodeString(""), new String[]{String.valueOf(id)}) > 0;
    }

    @Override
    public String createSql() {
        return StringDecoder.decodeString("");
    }

    @Override
    public String getTableName() {
        return StringDecoder.decodeString("");
    }
}
