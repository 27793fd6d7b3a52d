/*
 * Stand-in for the Getui GTC base's database class (com.getui.gtc.base.db.AbstractDb), which no registry serves: one
 * SQLite database, named and versioned by the subclass, that creates its tables (DbManager opens it).
 */
package com.getui.gtc.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public abstract class AbstractDb {
    SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    void open(Context context, final List<AbstractTable> tables) {
        helper = new SQLiteOpenHelper(context, getDbName(), null, getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (AbstractTable table : tables) {
                    db.execSQL(table.createSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
