/*
 * Stand-in for the Getui GTC base's database registry (com.getui.gtc.base.db.DbManager), which no registry serves:
 * opens a database with its tables once, fills each table's cache, and hands the tables out.
 */
package com.getui.gtc.base.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DbManager {
    private static final Map<Class<?>, Map<Class<?>, AbstractTable>> DATABASES = new ConcurrentHashMap<>();

    private DbManager() {
    }

    @SafeVarargs
    public static synchronized void init(Context context, Class<? extends AbstractDb> dbClass,
                                         Class<? extends AbstractTable>... tableClasses) throws Exception {
        if (DATABASES.containsKey(dbClass)) {
            return;
        }
        AbstractDb db = dbClass.newInstance();
        List<AbstractTable> tables = new ArrayList<>();
        Map<Class<?>, AbstractTable> byClass = new ConcurrentHashMap<>();
        for (Class<? extends AbstractTable> tableClass : tableClasses) {
            AbstractTable table = tableClass.newInstance();
            table.db = db;
            tables.add(table);
            byClass.put(tableClass, table);
        }
        db.open(context, tables);
        for (AbstractTable table : tables) {
            table.initCache();
        }
        DATABASES.put(dbClass, byClass);
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractTable> T getTable(Class<? extends AbstractDb> dbClass, Class<T> tableClass) {
        Map<Class<?>, AbstractTable> tables = DATABASES.get(dbClass);
        return tables == null ? null : (T) tables.get(tableClass);
    }
}
