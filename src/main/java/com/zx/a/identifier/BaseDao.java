/*
 * Base for data-access objects that get their SQLite database from a DatabaseHolder assigned to
 * the public manager field. Both database accessors throw a RuntimeException while manager is
 * still null, so the holder must be set before any read or write. onUpgrade does nothing unless a
 * subclass overrides it.
 */
package com.zx.a.identifier;

import android.database.sqlite.SQLiteDatabase;

import app.text.StringDecoder;

public abstract class BaseDao {

   public DatabaseHolder manager;

   public abstract String getDaoName();

   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}

   /**
    * Delegates to the holder's SQLiteOpenHelper, which throws its own RuntimeException if the
    * helper is unset. The error raised here includes getTableName() in its message.
    */
   public final SQLiteDatabase getReadableDb() {
      DatabaseHolder holder = this.manager;
      if (holder == null) {
         StringBuilder message = MessageBuilder.createMessage(StringDecoder.decodeString(""));
         message.append(this.getTableName());
         message.append(StringDecoder.decodeString(""));
         throw new RuntimeException(message.toString());
      } else {
         return holder.getDbHelper().getReadableDatabase();
      }
   }

   public abstract String getTableName();

   /**
    * Same contract as getReadableDb, but this message is built only from decoded fragments,
    * without the table name.
    */
   public final SQLiteDatabase getWritableDb() {
      DatabaseHolder holder = this.manager;
      if (holder == null) {
         throw new RuntimeException(
            StringDecoder.decodeString("")
               + StringDecoder.decodeString("")
               + StringDecoder.decodeString("")
         );
      } else {
         return holder.getDbHelper().getWritableDatabase();
      }
   }

   public BaseDao() {
      super();
   }
}
