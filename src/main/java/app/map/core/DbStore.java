/*
 * Maps annotated Java objects to SQLite rows by reflection and runs query, insert,
 * insert-or-update and delete through an UpdateDbHelper. A class's table name comes from its
 * ItemMeta annotation, and each field marked with Column is copied according to a type code from 1
 * to 7 (short, int, float, double, long, String, byte[]). queryList, saveAll, save and deleteRows
 * synchronize on the UpdateCallback given to the constructor, open the shared db field for a
 * single operation, then close it and set it back to null in a finally block, so no connection
 * stays open between calls. Failures in their database work are reported to CrashReporter and not
 * rethrown.
 */
package app.map.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.text.StringDecoder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据操作类
 *
 */
public final class DbStore {
    static {
        new HashMap<>();
    }

    /**
     * Holds a connection only while one operation runs; it is null between calls.
     */
    public SQLiteDatabase db;
    /**
     * Left null if construction failed. Opening a database then throws inside the callers' try
     * blocks, and the error is reported.
     */
    public UpdateDbHelper openHelper;
    /**
     * The monitor that every data method synchronizes on, so DbStore instances built with the same
     * callback object also exclude each other.
     */
    public UpdateCallback lock;

    /**
     * The helper is given the application context, not the caller's. A null callback raises an
     * exception that is printed, skips creating the helper, and leaves lock null, so later
     * synchronized calls throw NullPointerException.
     */
    public DbStore(Context context, UpdateCallback sdkComponent) {
        try {
            Context applicationContext = context.getApplicationContext();
            if (sdkComponent == null) {
                throw null;
            }
            String name = StringDecoder.decodeString("");
            this.openHelper = new UpdateDbHelper(applicationContext, name, sdkComponent);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.lock = sdkComponent;
    }


    /**
     * Returns null when cls has no ItemMeta annotation; the table name is then null and callers
     * skip their work.
     */
    public static <T> ItemMeta getTable(Class<T> cls) {
        Annotation annotation = cls.getAnnotation(ItemMeta.class);
        if (annotation == null) {
            return null;
        }
        return (ItemMeta) annotation;
    }

    public static <T> String getTableName(ItemMeta table) {
        if (table == null) {
            return null;
        }
        return table.name();
    }

    /**
     * With fromSuperclass set, only the direct superclass's declared fields are returned, not
     * those of cls itself. Neither branch reaches further up the class hierarchy.
     */
    public static Field[] getFields(Class<?> cls, boolean fromSuperclass) {
        if (cls == null) {
            return null;
        }
        if (fromSuperclass) {
            return cls.getSuperclass().getDeclaredFields();
        }
        return cls.getDeclaredFields();
    }

    /**
     * Does nothing when the class has no table name or database is null. The row id from insert is
     * ignored, so an insert that fails without throwing goes unnoticed here.
     */
    public static <T> void insertObject(SQLiteDatabase database, T item) {
        ItemMeta table = getTable(item.getClass());
        String tableName = getTableName(table);
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        if (database == null) {
            return;
        }
        database.insert(tableName, (String) null, toContentValues(item, table));
    }


    /**
     * Creates the object through the no-argument constructor, even a private one, then sets each
     * Column field from the cursor's current row according to its type code. Fields without
     * Column, and Column fields whose code is outside 1 to 7, keep the values the constructor gave
     * them. table must not be null, because fromSuperclass is read from it first.
     */
    public static <T> T readObject(Cursor cursor, Class<T> cls, ItemMeta table) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        boolean isColumn;
        Field[] fields = getFields(cls, table.fromSuperclass());
        Constructor<T> declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
        declaredConstructor.setAccessible(true);
        T newInstance = declaredConstructor.newInstance(new Object[0]);
        for (Field field : fields) {
            field.setAccessible(true);
            Annotation annotation = field.getAnnotation(Column.class);
            if (annotation == null) {
                isColumn = false;
            } else {
                isColumn = true;
            }
            if (isColumn) {
                Column column = (Column) annotation;
                int columnType = column.type();
                // Each column is found by name for each field, so the result set's column order
                // does not matter.
                int columnIndex = cursor.getColumnIndex(column.name());
                switch (columnType) {
                    case 1:
                        field.set(newInstance, Short.valueOf(cursor.getShort(columnIndex)));
                        break;
                    case 2:
                        field.set(newInstance, Integer.valueOf(cursor.getInt(columnIndex)));
                        break;
                    case 3:
                        field.set(newInstance, Float.valueOf(cursor.getFloat(columnIndex)));
                        break;
                    case 4:
                        field.set(newInstance, Double.valueOf(cursor.getDouble(columnIndex)));
                        break;
                    case 5:
                        field.set(newInstance, Long.valueOf(cursor.getLong(columnIndex)));
                        break;
                    case 6:
                        field.set(newInstance, cursor.getString(columnIndex));
                        break;
                    case 7:
                        field.set(newInstance, cursor.getBlob(columnIndex));
                        break;
                }
            }
        }
        return newInstance;
    }

    /**
     * The reverse of readObject: reads each Column field of item by its type code and stores it
     * under the column name. An IllegalAccessException on one field is printed and that column is
     * left out; codes outside 1 to 7 add nothing.
     */
    public static ContentValues toContentValues(Object item, ItemMeta table) {
        boolean isColumn;
        ContentValues contentValues = new ContentValues();
        Field[] fields = getFields(item.getClass(), table.fromSuperclass());
        for (Field field : fields) {
            field.setAccessible(true);
            Annotation annotation = field.getAnnotation(Column.class);
            if (annotation == null) {
                isColumn = false;
            } else {
                isColumn = true;
            }
            if (isColumn) {
                Column column = (Column) annotation;
                try {
                    switch (column.type()) {
                        case 1:
                            contentValues.put(column.name(), Short.valueOf(field.getShort(item)));
                            break;
                        case 2:
                            contentValues.put(column.name(), Integer.valueOf(field.getInt(item)));
                            break;
                        case 3:
                            contentValues.put(column.name(), Float.valueOf(field.getFloat(item)));
                            break;
                        case 4:
                            contentValues.put(column.name(), Double.valueOf(field.getDouble(item)));
                            break;
                        case 5:
                            contentValues.put(column.name(), Long.valueOf(field.getLong(item)));
                            break;
                        case 6:
                            contentValues.put(column.name(), (String) field.get(item));
                            break;
                        case 7:
                            contentValues.put(column.name(), (byte[]) field.get(item));
                            break;
                        default:
                            break;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return contentValues;
    }

    /**
     * Opens a readable database if none is open and queries the whole table with whereClause only
     * (no selection arguments, grouping, ordering or limit). Each row becomes a T through
     * readObject. Returns an empty list when the database cannot be opened, the class has no table
     * name, or whereClause is null. The finally block closes both the cursor and the database, so
     * the next call reopens them.
     */
    public final <T> List<T> queryList(String whereClause, Class<T> cls) {
        synchronized (this.lock) {
            List<T> arrayList = new ArrayList<>();
            ItemMeta table = getTable(cls);
            String tableName = getTableName(table);
            if (this.db == null) {
                try {
                    if (this.db == null) {
                        this.db = this.openHelper.getReadableDatabase();
                    }
                } catch (Throwable th) {
                    CrashReporter.report(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            if (this.db == null || TextUtils.isEmpty(tableName) || whereClause == null) {
                return arrayList;
            }
            Cursor query = null;
            try {
                query = this.db.query(tableName, (String[]) null, whereClause, (String[]) null, (String) null, (String) null, (String) null);
                // A null cursor makes the method drop the connection at once and return the empty
                // list.
                if (query == null) {
                    this.db.close();
                    this.db = null;
                } else {
                    while (query.moveToNext()) {
                        // A reflection error on any row ends the loop, and rows already read stay
                        // in the returned list.
                        arrayList.add(readObject(query, cls, table));
                    }
                }
            } catch (Throwable th2) {
                CrashReporter.report(th2, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } finally {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable th3) {
                        CrashReporter.report(th3, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    }
                }
                try {
                    if (this.db != null) {
                        this.db.close();
                        this.db = null;
                    }
                } catch (Throwable th4) {
                    CrashReporter.report(th4, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            return arrayList;
        }
    }

    /**
     * Inserts every item inside one transaction, each into its own class's table.
     * setTransactionSuccessful is reached only if no insert threw, so endTransaction commits all
     * rows or rolls them all back. An empty list returns before any database is opened.
     */
    public final <T> void saveAll(List<T> list) {
        synchronized (this.lock) {
            if (list.size() == 0) {
                return;
            }
            SQLiteDatabase writableDb = getWritableDb();
            this.db = writableDb;
            if (writableDb == null) {
                return;
            }
            try {
                writableDb.beginTransaction();
                for (T t : list) {
                    insertObject(this.db, t);
                }
                this.db.setTransactionSuccessful();
            } catch (Throwable th3) {
                CrashReporter.report(th3, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } finally {
                try {
                    // Checked because a failure in beginTransaction leaves no transaction to end.
                    if (this.db.inTransaction()) {
                        this.db.endTransaction();
                    }
                } catch (Throwable th4) {
                    CrashReporter.report(th4, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                try {
                    this.db.close();
                    this.db = null;
                } catch (Throwable th5) {
                    CrashReporter.report(th5, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
        }
    }

    /**
     * Insert-or-update: it first queries with whereClause, inserts item when no row matches, and
     * otherwise writes all of item's Column values into every matching row. The outer lock covers
     * both the check and the write, so another thread using the same lock cannot insert in
     * between; the inner synchronized blocks re-enter the same monitor, which Java allows. A null
     * whereClause makes queryList return an empty list, so item is inserted.
     */
    public final void save(Object item, String whereClause) {
        synchronized (this.lock) {
            if (queryList(whereClause, item.getClass()).size() == 0) {
                synchronized (this.lock) {
                    SQLiteDatabase writableDb = getWritableDb();
                    this.db = writableDb;
                    if (writableDb != null) {
                        try {
                            insertObject(this.db, item);
                        } catch (Throwable th) {
                            CrashReporter.report(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        } finally {
                            if (this.db != null) {
                                this.db.close();
                                this.db = null;
                            }
                        }
                    }
                }
            } else {
                synchronized (this.lock) {
                    ItemMeta table = getTable(item.getClass());
                    String tableName = getTableName(table);
                    if (!TextUtils.isEmpty(tableName)) {
                        ContentValues contentValues = toContentValues(item, table);
                        SQLiteDatabase writableDb2 = getWritableDb();
                        this.db = writableDb2;
                        if (writableDb2 != null) {
                            try {
                                // Uses the same whereClause as the existence check, so every
                                // matching row receives the same values.
                                this.db.update(tableName, contentValues, whereClause, (String[]) null);
                            } catch (Throwable th2) {
                                CrashReporter.report(th2, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            } finally {
                                if (this.db != null) {
                                    this.db.close();
                                    this.db = null;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the open db if it is writable; otherwise it closes a read-only handle and opens a
     * writable one. It does not lock by itself, so the data methods call it while holding lock. On
     * failure it reports the error and returns whatever the field holds.
     */
    public final SQLiteDatabase getWritableDb() {
        try {
            if (this.db == null || this.db.isReadOnly()) {
                if (this.db != null) {
                    this.db.close();
                }
                this.db = this.openHelper.getWritableDatabase();
            }
        } catch (Throwable th) {
            CrashReporter.report(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return this.db;
    }

    /**
     * Deletes the rows of cls's table that match whereClause; with a null whereClause,
     * SQLiteDatabase.delete removes every row. Does nothing when cls has no table name.
     */
    public final <T> void deleteRows(String whereClause, Class<T> cls) {
        synchronized (this.lock) {
            String tableName = getTableName(getTable(cls));
            if (TextUtils.isEmpty(tableName)) {
                return;
            }
            SQLiteDatabase writableDb = getWritableDb();
            this.db = writableDb;
            if (writableDb != null) {
                try {
                    this.db.delete(tableName, whereClause, (String[]) null);
                } catch (Throwable th) {
                    CrashReporter.report(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } finally {
                    if (this.db != null) {
                        this.db.close();
                        this.db = null;
                    }
                }
            }
        }
    }
}
