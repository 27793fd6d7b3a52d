/*
 * SQLiteOpenHelper for the push database at schema version 6, plus table-level read and write
 * helpers. Each helper fetches a database from getReadableDatabase or getWritableDatabase, stores
 * it in the database field, and most wrap the call in a transaction that is marked successful only
 * if the statement completes. Exceptions are swallowed or logged, so callers see null, 0 or false
 * instead. onCreate creates seven tables in one transaction; onUpgrade, also used for downgrades,
 * first copies stored settings into PushConfig and restores PushMessageCache from the old
 * database, then applies the ALTER statements one by one and finally reruns onCreate.
 */
package com.igexin.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.igexin.logging.LogFacade;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PushDbHelper;
import com.igexin.push.core.cache.PushMessageCache;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class DatabaseHelper extends SQLiteOpenHelper {
   public static final int DATABASE_VERSION = 6;
   public static final String CREATE_TABLE_A = StringDecoder.decode("");
   public static final String CREATE_TABLE_B = StringDecoder.decode("");
   public static final String CREATE_TABLE_D = StringDecoder.decode("");
   public static final String CREATE_TABLE_E = StringDecoder.decode("");
   public static final String CREATE_TABLE_F = StringDecoder.decode("");
   public static final String CREATE_TABLE_G = StringDecoder.decode("");
   public static final String CREATE_TABLE_H = StringDecoder.decode("");
   public static final String CREATE_TABLE_I = StringDecoder.decode("");
   public static final String CREATE_TABLE_J = StringDecoder.decode("");
   public static final String ALTER_TABLE_K = StringDecoder.decode("");
   public static final String ALTER_TABLE_L = StringDecoder.decode("");
   public static final String ALTER_TABLE_M = StringDecoder.decode("");
   public static final String ALTER_TABLE_N = StringDecoder.decode("");
   public static final String ALTER_TABLE_O = StringDecoder.decode("");
   public static final String ALTER_TABLE_P = StringDecoder.decode("");
   public static final String ALTER_TABLE_Q = StringDecoder.decode("");
   public static final String ALTER_TABLE_R = StringDecoder.decode("");
   /**
    * Holds whichever database the most recent helper call obtained; every helper overwrites it
    * before use.
    */
   public SQLiteDatabase database = null;

   public DatabaseHelper(Context context) {
      // Uses a fixed database name and version 6, matching DATABASE_VERSION.
      super(context, StringDecoder.decode(""), (SQLiteDatabase.CursorFactory)null, 6);
   }
   
   public DatabaseHelper(Context context, String name, int version) {
      super(context, name, (SQLiteDatabase.CursorFactory)null, version);
   }
   
   /**
    * Runs without a transaction; returns null if rawQuery throws, and otherwise the caller owns
    * and must close the cursor.
    */
   private Cursor queryRaw(String sql, String[] selectionArgs) {
      Cursor cursor = null;
      this.database = this.getReadableDatabase();
      
      try {
         cursor = this.database.rawQuery(sql, selectionArgs);
      } catch (Exception e) {
         ;
      }
      
      return cursor;
   }
   
   // Joins column/value pairs into a where clause; a single column is reused for every value.
   public static String buildWhereClause(String[] columns, String[] values, int count) {
      // count bounds the loop, so values, and in the multi-column branch also columns, must have
      // at least count entries. Example: columns {c}, values {1, 2}, count 2 gives two terms for
      // c, with the separator appended only after the first, since index < count - 1 holds for
      // index 0 only. Values are appended as raw text rather than bound as arguments.
      StringBuilder builder = new StringBuilder(" ");
      int index;
      if(columns.length == 1) {
         for(index = 0; index < count; ++index) {
            LogMessages.appendAll(builder, columns[0], "");
            builder.append(values[index]).append(StringDecoder.decode(""));
            if(index < count - 1) {
               builder.append(StringDecoder.decode(""));
            }
         }
      } else {
         for(index = 0; index < count; ++index) {
            LogMessages.appendAll(builder, columns[index], "");
            builder.append(values[index]).append(StringDecoder.decode(""));
            if(index < count - 1) {
               builder.append(StringDecoder.decode(""));
            }
         }
      }
      
      return builder.toString();
   }
   
   /**
    * Skips a null or already closed database; a failure while closing is logged and not rethrown.
    */
   public static void closeDatabase(SQLiteDatabase db) {
      try {
         if(db != null && db.isOpen()) {
            db.close();
         }
      } catch (Exception e) {
         LogFacade.debug(LogTags.TAG);
      }
   }
   
   /**
    * replace inserts the row or replaces a conflicting one; it runs outside a transaction and
    * failures are ignored.
    */
   private void replaceRow(String table, String nullColumnHack, ContentValues values) {
      this.database = this.getWritableDatabase();
      
      try {
         this.database.replace(table, nullColumnHack, values);
      } catch (Exception e) {
         ;
      }
   }
   
   /**
    * Returns true only when execSQL completes; on an exception it returns false, and the finally
    * block still ends the transaction, which rolls back because setTransactionSuccessful was never
    * reached.
    */
   private boolean execInTransaction(String sql) {
      this.database = this.getWritableDatabase();
      this.database.beginTransaction();
      
      boolean success;
      try {
         this.database.execSQL(sql);
         this.database.setTransactionSuccessful();
         success = true;
      } catch (Exception e) {
         boolean failed = false;
         return failed;
      } finally {
         try {
            this.database.endTransaction();
         } catch (Throwable e) {
            ;
         }
         
      }
      
      return success;
   }
   
   public static String buildCondition(String table, String whereClause) {
      // Prefix, table name and where clause are joined into one statement string; deleteWhere
      // passes the result to execSQL.
      return LogMessages.appendAndBuild(new StringBuilder(StringDecoder.decode("")), table, "", whereClause);
   }
   
   /**
    * Any error from endTransaction, including when no transaction is active, is ignored.
    */
   public static void endTransactionSafely(SQLiteDatabase db) {
      try {
         db.endTransaction();
      } catch (Throwable e) {
         ;
      }
   }
   
   /**
    * Returns the number of rows deleted, or 0 when delete throws; SQLiteDatabase.delete removes
    * every row when whereClause is null.
    */
   public final int deleteRows(String table, String whereClause) {
      int deleted = 0;
      this.database = this.getWritableDatabase();
      this.database.beginTransaction();
      
      try {
         deleted = this.database.delete(table, whereClause, (String[])null);
         LogFacade.debug(LogTags.TAG);
         LogFacade.debug(LogTags.TAG);
         StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
         LogFacade.writeFile(builder.append(deleted).append(StringDecoder.decode("")).toString(), new Object[0]);
         this.database.setTransactionSuccessful();
      } catch (Exception e) {
         ;
      } finally {
         try {
            this.database.endTransaction();
         } catch (Throwable e) {
            ;
         }
         
      }
      
      return deleted;
   }
   
   /**
    * No transaction is used here; returns null on any error, and the caller must close a returned
    * cursor.
    */
   public final Cursor queryRows(String table, String[] columns, String selection) {
      Cursor cursor = null;
      
      try {
         this.database = this.getReadableDatabase();
         cursor = this.database.query(table, columns, selection, null, null, null, null);
      } catch (Throwable e) {
         ;
      }
      
      return cursor;
   }
   
   /**
    * Picks one of three selections. Null whereColumns returns all rows in orderBy order. One
    * column with one value builds the selection from the column and a suffix and binds whereValues
    * as arguments. Otherwise buildWhereClause writes the values inline: with one column it repeats
    * that column for every value (count = whereValues.length); with several columns count is
    * whereColumns.length, so whereColumns {a, b} with whereValues {x, y} gives two terms. The
    * cursor is returned after the transaction ends and the caller must close it.
    */
   public final Cursor queryRowsWhere(String table, String[] whereColumns, String[] whereValues, String[] columns, String orderBy) {
      Cursor cursor = null;
      this.database = this.getReadableDatabase();
      this.database.beginTransaction();
      
      try {
         if(whereColumns == null) {
            cursor = this.database.query(table, columns, null, null, null, null, orderBy);
         } else if(whereColumns.length == 1) {
            if(whereValues.length == 1) {
               cursor = this.database.query(table, columns, whereColumns[0] + StringDecoder.decode(""), whereValues, null, null, orderBy);
            } else {
               cursor = this.database.query(table, columns, buildWhereClause(whereColumns, whereValues, whereValues.length), null, null, null, orderBy);
            }
         } else {
            cursor = this.database.query(table, columns, buildWhereClause(whereColumns, whereValues, whereColumns.length), null, null, null, orderBy);
         }
         
         this.database.setTransactionSuccessful();
      } catch (Exception e) {
         LogFacade.debug(LogTags.TAG);
      } finally {
         try {
            this.database.endTransaction();
         } catch (Throwable e) {
            ;
         }
         
      }
      
      return cursor;
   }
   
   public final void updateRows(String table, ContentValues values, String[] whereColumns, String[] whereValues) {
      this.database = this.getWritableDatabase();
      this.database.beginTransaction();
      
      try {
         // Only the first column and value pair is used, with the value concatenated into the
         // clause; a null or empty array throws inside the try and is only logged.
         this.database.update(table, values, whereColumns[0] + StringDecoder.decode("") + whereValues[0] + StringDecoder.decode(""), (String[])null);
         this.database.setTransactionSuccessful();
      } catch (Exception e) {
         LogFacade.debug(LogTags.TAG);
      } finally {
         try {
            this.database.endTransaction();
         } catch (Throwable e) {
            ;
         }
         
      }
   }
   
   /**
    * A single value is bound through selectionArgs and the deleted count is logged; several values
    * are written inline into a full statement built by buildCondition and run with execSQL, which
    * reports no row count.
    */
   public final void deleteWhere(String table, String[] whereColumns, String[] whereValues) {
      this.database = this.getWritableDatabase();
      this.database.beginTransaction();
      
      try {
         if(whereValues.length == 1) {
            int deleted = this.database.delete(table, whereColumns[0] + StringDecoder.decode(""), whereValues);
            LogFacade.debug(LogTags.TAG);
            LogFacade.debug(LogTags.TAG);
            StringBuilder builder = (new StringBuilder(StringDecoder.decode(""))).append(table).append(StringDecoder.decode("")).append(deleted);
            LogFacade.writeFile(builder.toString(), new Object[0]);
         } else {
            this.database.execSQL(buildCondition(table, buildWhereClause(whereColumns, whereValues, whereValues.length)));
            LogFacade.debug(LogTags.TAG);
         }
         
         this.database.setTransactionSuccessful();
      } catch (Exception e) {
         LogFacade.debug(LogTags.TAG);
      } finally {
         try {
            this.database.endTransaction();
         } catch (Throwable e) {
            ;
         }
         
      }
   }
   
   /**
    * The result reflects only whether an exception occurred; the row id returned by insert is
    * discarded.
    */
   public final boolean insertRow(String table, ContentValues values) {
      this.database = this.getWritableDatabase();
      this.database.beginTransaction();
      
      boolean inserted;
      try {
         this.database.insert(table, null, values);
         this.database.setTransactionSuccessful();
         inserted = true;
      } catch (Exception e) {
         LogFacade.debug(LogTags.TAG);
         boolean failed = false;
         return failed;
      } finally {
         try {
            this.database.endTransaction();
         } catch (Throwable e) {
            ;
         }
         
      }
      
      return inserted;
   }
   
   /**
    * All seven tables are created in one transaction, so if any statement throws, the error is
    * logged and the whole creation rolls back.
    */
   @Override
   public final void onCreate(SQLiteDatabase db) {
      db.beginTransaction();
      
      try {
         db.execSQL(CREATE_TABLE_D);
         db.execSQL(CREATE_TABLE_E);
         db.execSQL(CREATE_TABLE_J);
         db.execSQL(CREATE_TABLE_F);
         db.execSQL(CREATE_TABLE_G);
         db.execSQL(CREATE_TABLE_I);
         db.execSQL(CREATE_TABLE_H);
         LogFacade.debug(LogTags.TAG);
         db.setTransactionSuccessful();
      } catch (Exception e) {
         LogFacade.debug(LogTags.TAG);
      } finally {
         try {
            db.endTransaction();
         } catch (Throwable e) {
            ;
         }
         
      }
      
   }
   
   @Override
   public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // The version arguments are passed in swapped order, but onUpgrade never reads them, so a
      // downgrade runs the same sequence as an upgrade.
      this.onUpgrade(db, newVersion, oldVersion);
   }
   
   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // loadSecretKey runs on the old database before any stored value is read from it.
      PushDbHelper.getInstance().needsFlush = true;
      PushDbHelper.loadSecretKey(db);
      byte[] longBytes = PushDbHelper.getBytesValue(db, 1);
      if(longBytes != null) {
         try {
            String text = new String(longBytes);
            // The bytes are decoded with the platform default charset; a text equal to the decoded
            // marker maps to 0, anything else is parsed as a long, and a parse failure leaves
            // key1Value unchanged while the log line below still runs.
            PushConfig.key1Value = text.equals(StringDecoder.decode(""))?0L:Long.parseLong(text);
            LogFacade.debug(LogTags.TAG);
         } catch (Exception e) {
            ;
         }
         
         StringBuilder builder = LogMessages.newBuilder(LogTags.TAG);
         LogMessages.appendAll(builder, PushDbHelper.TAG, "");
         LogFacade.writeFile(builder.append(PushConfig.key1Value).toString(), new Object[0]);
      }

      byte[] stringBytes = PushDbHelper.getBytesValue(db, 20);
      if(stringBytes != null) {
         String text = new String(stringBytes);
         // A value equal to the decoded marker is stored as null, and the result is written to
         // both key20Value and key20Copy.
         if(text.equals(StringDecoder.decode(""))) {
            text = null;
         }
         PushConfig.key20Value = text;
         PushConfig.key20Copy = text;
         LogFacade.debug(LogTags.TAG);
         LogFacade.writeFile(LogMessages.appendAndBuild(LogMessages.newBuilder(LogTags.TAG), PushDbHelper.TAG, "", text), new Object[0]);
      }
      
      String key3Text = PushDbHelper.getStringValue(db, 3);
      // TextUtils.isEmpty skips null and empty text, so an absent entry leaves the current
      // PushConfig value in place; the same pattern repeats for keys 2, 46, 48 and 51.
      if(!TextUtils.isEmpty(key3Text)) {
         PushConfig.key3Value = key3Text.equals(StringDecoder.decode(""))?null:key3Text;
      }
      
      LogFacade.debug(LogTags.TAG);
      String key2Text = PushDbHelper.getStringValue(db, 2);
      if(!TextUtils.isEmpty(key2Text)) {
         PushConfig.key2Value = key2Text.equals(StringDecoder.decode(""))?null:key2Text;
      }
      
      LogFacade.debug(LogTags.TAG);
      String key46Text = PushDbHelper.getStringValue(db, 46);
      if(!TextUtils.isEmpty(key46Text)) {
         PushConfig.key46Value = key46Text.equals(StringDecoder.decode(""))?null:key46Text;
      }
      
      LogFacade.debug(LogTags.TAG);
      String key48Text = PushDbHelper.getStringValue(db, 48);
      if(!TextUtils.isEmpty(key48Text)) {
         PushConfig.key48Value = key48Text.equals(StringDecoder.decode(""))?null:key48Text;
      }
      
      LogFacade.debug(LogTags.TAG);
      String key51Text = PushDbHelper.getStringValue(db, 51);
      if(!TextUtils.isEmpty(key51Text)) {
         PushConfig.key51Value = key51Text.equals(StringDecoder.decode(""))?null:key51Text;
      }
      
      LogFacade.debug(LogTags.TAG);
      // Cached messages are restored from the database before any ALTER statement changes its
      // schema.
      PushMessageCache.getInstance().restoreFromDatabase(db);
      LogFacade.debug(LogTags.TAG);
      
      // Each ALTER runs in its own try, so a failing statement is ignored and the following ones
      // still run; ALTER_TABLE_K is attempted both first and last.
      try {
         db.execSQL(ALTER_TABLE_K);
      } catch (Exception e) {
         ;
      }
      
      try {
         db.execSQL(ALTER_TABLE_L);
      } catch (Exception e) {
         ;
      }
      
      try {
         db.execSQL(ALTER_TABLE_P);
      } catch (Exception e) {
         ;
      }
      
      try {
         db.execSQL(ALTER_TABLE_M);
      } catch (Exception e) {
         ;
      }
      
      try {
         db.execSQL(ALTER_TABLE_N);
      } catch (Exception e) {
         ;
      }
      
      try {
         db.execSQL(ALTER_TABLE_O);
      } catch (Exception e) {
         ;
      }
      
      try {
         db.execSQL(ALTER_TABLE_Q);
      } catch (Exception e) {
         ;
      }
      
      try {
         db.execSQL(ALTER_TABLE_K);
      } catch (Exception e) {
         ;
      }
      
      // onCreate runs after the ALTER statements; if one of its CREATE statements throws, only
      // onCreate's transaction rolls back and the error is logged.
      this.onCreate(db);
   }
}
