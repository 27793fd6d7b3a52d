/*
 * Stores encrypted string values in a database table under integer keys, with an in-memory
 * SparseArray in front. Reads check the cache first and fill it from a decrypted query row. Writes
 * encrypt the value and replace the row, and they update the cache only when the replace succeeds,
 * so the cache never holds a value that failed to save.
 */
package com.g.bratanix.auth;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import app.text.StringDecoder;

import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;

public class KeyValueTable extends AbstractTable {
    public final SparseArray<String> cache = new SparseArray<>();

    public String getValue(int key) {
        Cursor cursor = null;

        String value;
        try {
            // A cache hit returns without touching the database; when no row matches, the cache
            // stays unset for that key.
            if ((value = this.cache.get(key)) != null) {
                return value;
            }

            cursor = this.query(new String[]{StringDecoder.decodeString("")}, StringDecoder.decodeString(""), new String[]{String.valueOf(key)});
            if (cursor != null && cursor.moveToNext()) {
                byte[] data = SecureCryptTools.getInstance().decrypt(cursor.getBlob(0));
                this.cache.put(key, new String(data));
            }
        } catch (Throwable t) {
            GtcLogger.warnWithCause(StringDecoder.decodeString(""), t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns the empty string when the key is in neither the cache nor the table, or when the
        // query or decryption threw.
        return this.cache.get(key, "");
    }

    public boolean putValue(int key, String value) {
        boolean save = false;

        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decodeString(""), key);
            values.put(StringDecoder.decodeString(""), SecureCryptTools.getInstance().encrypt(value.getBytes()));
            // replace returns -1 on failure, so any other row id counts as saved.
            save = -1L != this.replace(null, values);
            if (save) {
                this.cache.put(key, value);
            }
        } catch (Throwable t) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
        }

        return save;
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
