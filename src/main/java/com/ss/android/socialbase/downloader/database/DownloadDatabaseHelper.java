/*
 * Opens the downloader's SQLite database through a lazily created process-wide singleton at schema
 * version 15. It builds the full schema on a fresh database and applies stepwise migrations on
 * upgrade. The first getReadableDatabase call with an app context creates a directory under a path
 * built from the package name and runs one setup statement; every caller then gets the framework's
 * readable database. onConfigure can turn off write-ahead logging before connections are used, and
 * a downgrade only logs.
 */
package com.ss.android.socialbase.downloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import app.text.StringDecoder;

import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

/**
 * 数据库帮助类：建表与版本升级
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    public volatile static DownloadDatabaseHelper instance;

    public DownloadDatabaseHelper() {
        // Version 15 drives onUpgrade: SQLiteOpenHelper compares it with the stored version and
        // passes the stored one in as oldVersion.
        super(DownloadManager.getAppContext(), StringDecoder.decodeString(""), null, 15);
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the inner check stops
     * two threads that both saw null from each creating a helper.
     */
    public static DownloadDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadDatabaseHelper.class) {
                if (instance == null) {
                   instance = new DownloadDatabaseHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Set only after the one-time setup statement succeeds, so a failed setup is tried again on
     * the next call.
     */
    public boolean initialized = false;

    @Override
    public SQLiteDatabase getReadableDatabase() {

        Context context = DownloadManager.getAppContext();

        // Without an app context the setup is skipped and the plain database is returned; any
        // exception during setup is printed and swallowed, so callers still get a database.
        if (!initialized && context != null) {
            try {
                String path = StringDecoder.decodeString("");
                path = path + context.getPackageName() + StringDecoder.decodeString("");
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdir();
                }
                super.getReadableDatabase().execSQL(StringDecoder.decodeString(""));
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The setup ran execSQL on the same helper-managed database, so this call returns the
            // instance SQLiteOpenHelper already holds open.
            return super.getReadableDatabase();
        } else {
            return super.getReadableDatabase();
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Any value above zero disables WAL, but only on API 28 (Android P) exactly; on every
        // other version the connection is left as the framework configured it.
        int downloadMode = DownloadSettings.getEmptyInstance().getInt(StringDecoder.decodeString(""));
        if (downloadMode > 0 && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database is first created and builds the current schema directly, so
        // a fresh install never passes through onUpgrade.
        db.execSQL(StringDecoder.decodeString(""));
        db.execSQL(StringDecoder.decodeString(""));
        db.execSQL(StringDecoder.decodeString(""));
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade leaves the schema untouched and only writes a debug log when debug logging
        // is enabled.
        if (Logger2.isDebugEnabled()) {
            Logger2.debugDefault(StringDecoder.decodeString(""));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 逐级升级：各 case 之间有意不 break
        switch (oldVersion) {
            // Cases intentionally fall through, so a database at version N runs every step from N
            // up to 14 in order; for example, oldVersion 12 runs the two statements of case 12,
            // then one each from 13 and 14, then stops at default. A new schema step belongs in a
            // new case just above default, leaving earlier steps unchanged.
            case 1: {
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
            }

            case 2: {
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 3: {
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 4: {
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 5: {
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 6: {
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));

            }
            case 7: {
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 8: {
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 9: {
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 10: {
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 11: {
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 12: {
                db.execSQL(StringDecoder.decodeString(""));
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 13: {
                db.execSQL(StringDecoder.decodeString(""));
            }
            case 14: {
                db.execSQL(StringDecoder.decodeString(""));
            }

            // Reached on its own only when oldVersion is outside 1 to 14, and then no statement
            // runs.
            default:
                break;

        }
    }

}
