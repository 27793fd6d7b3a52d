/*
 * Holds one SQLiteOpenHelper, a map of DAO instances keyed by class, and an initialization flag
 * that starts false. getDbHelper throws a RuntimeException naming getDbName() until dbHelper has
 * been assigned, so callers must set it first.
 */
package com.zx.a.identifier;

import android.database.sqlite.SQLiteOpenHelper;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DatabaseHolder {

   public SQLiteOpenHelper dbHelper;
   /**
    * Keyed by DAO class in a plain HashMap, so it stores at most one instance per subclass.
    */
   public Map<Class<? extends BaseDao>, BaseDao> daos;
   public AtomicBoolean initialized;

   public abstract String getDbName();

   public final SQLiteOpenHelper getDbHelper() {
      SQLiteOpenHelper helper = this.dbHelper;
      if (helper == null) {
         throw new RuntimeException(
            MessageBuilder.createMessage(StringDecoder.decodeString(""))
               .append(this.getDbName())
               .append(StringDecoder.decodeString(""))
               .toString()
         );
      } else {
         return helper;
      }
   }

   public abstract int getVersion();

   public DatabaseHolder() {
      super();
      this.daos = new HashMap<>();
      this.initialized = new AtomicBoolean(false);
   }
}
