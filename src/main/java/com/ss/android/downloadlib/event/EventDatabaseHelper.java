/*
 * SQLite helper for the event store's table: the database name and schema come from fixed strings
 * at version 1, and COLUMNS is the projection that EventStore.hasEvent queries.
 */
package com.ss.android.downloadlib.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import app.text.StringDecoder;

public class EventDatabaseHelper extends SQLiteOpenHelper {

    public static final String[] COLUMNS = {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
    };

    public EventDatabaseHelper(@Nullable Context context) {
        super(context, StringDecoder.decodeString(""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(
                StringDecoder.decodeString(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade runs one fixed statement and then calls onCreate again to rebuild the schema.
        sqLiteDatabase.execSQL(StringDecoder.decodeString(""));
        onCreate(sqLiteDatabase);
    }
}
