/*
 * Mirrors an integer-keyed table into three in-memory sparse maps. Each row holds a key, a long
 * stored as text, a second long stored as text and an int. putLongValue and putLongAndInt write a
 * row through replace and update the matching maps only when replace does not return -1. initCache
 * fills all three maps from every row, and the getters read only memory, returning 0 for a key
 * with no entry.
 */
package com.getui.gtc.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

public class ValueCacheTable extends AbstractTable {
    public SparseArray<Long> longValues = new SparseArray<>();
    public SparseArray<Long> secondaryLongValues = new SparseArray<>();
    public SparseIntArray intValues = new SparseIntArray();

    public final void putLongValue(int key, long value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decodeString(""), key);
        contentValues.put(StringDecoder.decodeString(""), String.valueOf(value));
        if (replace(null, contentValues) != -1L) {
            longValues.put(key, value);
        }
    }

    /**
     * A missing key gives 0, so a stored 0 cannot be told apart from an absent entry.
     */
    public final long getLongValue(int key) {
        Long value = longValues.get(key);
        if (value == null) {
            return 0;
        } else {
            return value;
        }
    }

    /**
     * Writes the second long, as text, and the int for the key. On success, secondaryLongValues
     * and intValues are updated together, so both maps gain the key at once.
     */
    public final void putLongAndInt(int key, long longValue, int intValue) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decodeString(""), key);
        contentValues.put(StringDecoder.decodeString(""), String.valueOf(longValue));
        contentValues.put(StringDecoder.decodeString(""), intValue);
        if (replace(null, contentValues) != -1L) {
            secondaryLongValues.put(key, longValue);
            intValues.put(key, intValue);
        }
    }

    public final long getSecondaryLongValue(int key) {
        Long value = secondaryLongValues.get(key);
        if (value == null) {
            return 0L;
        } else {
            return value;
        }
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, which matches the other getters.
     */
    public final int getIntValue(int key) {
        return intValues.get(key);
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            String columns[] = {StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")};
            cursor = query(columns, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int key = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));

                    // The text may be null or non-numeric, in which case Long.parseLong throws.
                    // The key is then left out of longValues and getLongValue returns 0 for it;
                    // for example, "abc" is skipped and "42" loads as 42.
                    try { // 解析失败则忽略
                        String value = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                        long longVal = Long.parseLong(value);
                        longValues.put(key, longVal);
                    } catch (Exception e) {
                    }

                    try { // 解析失败则忽略
                        String value = cursor.getString(cursor.getColumnIndex(StringDecoder.decodeString("")));
                        long longVal = Long.parseLong(value);
                        secondaryLongValues.put(key, longVal);
                    } catch (Exception e) {
                    }

                    // The int column is read without its own guard, so each row that reaches this
                    // line gets an intValues entry.
                    int intVal = cursor.getInt(cursor.getColumnIndex(StringDecoder.decodeString("")));
                    intValues.put(key, intVal);
                }
            }
        } catch (Exception e) {
            // A failure outside the per-value guards stops loading and is logged. Rows read so far
            // stay in the maps, and the cursor is still closed in finally.
            AppLog.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public String getTableName() {
        return StringDecoder.decodeString("");
    }

    @Override
    public String createSql() {
        return StringDecoder.decodeString("");
    }
}
