/*
 * Reads one stored blob from an app SQLite database and turns it into a string. readFromDatabase
 * returns null at once if the database file does not exist. Otherwise it lazily creates the shared
 * DbHelper, queries one column of the first matching row and passes the blob, with the MD5 of the
 * package name, to KeyCipher. Errors are logged and yield null, and the cursor and database are
 * closed on every path.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.util.crypt.CryptoUtils;
import com.getui.gtc.util.crypt.KeyCipher;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

import java.io.File;

/**
 * 数据库存储实现
 */
public final class DatabaseStore {

    /**
     * Created on the first read and reused afterwards; its creation is not synchronized.
     */
    public static DbHelper helper;

    public static final class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            // Name and version are fixed here. The hooks are empty, so the helper only opens the
            // database and never creates or migrates tables.
            super(context, StringDecoder.decode(""), null, 0x5);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {

        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * 从数据库读取并解密已保存的信息
     *
     * @param context Context
     * @return 解密后的字符串
     */
    public static String readFromDatabase(Context context) {
        File dataBaseDir = context.getDatabasePath(StringDecoder.decode(""));
        // Checking the file first keeps getReadableDatabase from creating an empty database.
        if (!dataBaseDir.exists()) {
            return null;
        } else {
            if (helper == null) {
                helper = new DbHelper(context);
            }
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = helper.getReadableDatabase();
                cursor = db.query(StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")}, StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")}, null, null, null);
                if (cursor != null) {
                    // Only the first row is used; any further rows are ignored.
                    if (cursor.moveToNext()) {
                        byte[] data = cursor.getBlob(0);
                        if (data != null) {
                            // The key is the MD5 of the calling app's package name. The resulting
                            // bytes become a String in the platform default charset.
                            return new String(KeyCipher.encrypt(data, CryptoUtils.md5(context.getPackageName())));
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.warn(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            // Reached when the cursor is null, has no row, the blob is null, or an exception was
            // logged.
            return null;
        }
    }
}
