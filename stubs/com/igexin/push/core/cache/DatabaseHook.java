/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.cache.DatabaseHook), which no registry serves. */
package com.igexin.push.core.cache;

public interface DatabaseHook {

    void createTable(android.database.sqlite.SQLiteDatabase p0);

    void upgradeTable(android.database.sqlite.SQLiteDatabase p0);

    void loadTable(android.database.sqlite.SQLiteDatabase p0);

    void onCreate(android.database.sqlite.SQLiteDatabase dba);

    void onLoad(android.database.sqlite.SQLiteDatabase dba);

    void onSave(android.database.sqlite.SQLiteDatabase dba);

    void onUpgrade(android.database.sqlite.SQLiteDatabase database);

    void onUpgrade(android.database.sqlite.SQLiteDatabase db);

    void onDowngrade(android.database.sqlite.SQLiteDatabase db);
}
