/*
 * Stand-in for the Getui GTC base's table class (com.getui.gtc.base.db.AbstractTable), which no registry serves: a
 * table of an AbstractDb, with the reads and writes that the subclasses call on it.
 */
package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractTable {
    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    public void initCache() {
    }

    public SQLiteDatabase getReadableDatabase() {
        return db.helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return db.helper.getWritableDatabase();
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }

    public long replace(String nullColumnHack, ContentValues values) {
        return getWritableDatabase().replace(getTableName(), nullColumnHack, values);
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(getTableName(), values, whereClause, whereArgs);
    }

    public long insert(ContentValues values) {
        return getWritableDatabase().insert(getTableName(), null, values);
    }

    public int delete(String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(getTableName(), whereClause, whereArgs);
    }

}
