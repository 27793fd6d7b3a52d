/* Stand-in for the Getui push SDK's database hook (com.igexin.push.core.cache.DatabaseHook), which no registry serves: what each store does when the database is created, loaded, saved, upgraded or downgraded. */
package com.igexin.push.core.cache;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseHook {
    void onCreate(SQLiteDatabase db);

    default void onLoad(SQLiteDatabase db) {
    }

    default void onSave(SQLiteDatabase db) {
    }

    default void onUpgrade(SQLiteDatabase db) {
    }

    default void onDowngrade(SQLiteDatabase db) {
    }
}
