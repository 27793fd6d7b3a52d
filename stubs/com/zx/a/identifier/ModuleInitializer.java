/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: opens a database module and lets each of its daos create or upgrade its table. */
package com.zx.a.identifier;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ModuleInitializer extends SQLiteOpenHelper {
    private final DatabaseHolder module;

    public ModuleInitializer(DatabaseHolder module, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.module = module;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db, 0, module.getVersion());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (BaseDao dao : module.daos.values()) {
            dao.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
