/*
 * Creates one SQLite table when the database is first made, at schema version b_3. onCreate builds
 * the statement from a prefix, the column name and type pairs in c, and a suffix, all while
 * holding the shared monitor a. onUpgrade does nothing.
 */
package com.xiaomi.push.a;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.text.StringDecoder;

import com.xiaomi.channel.commonutils.logger.b;

public final class a_2 extends SQLiteOpenHelper {
  /**
   * Names sit at even indexes and types at odd ones, so these twelve entries make six columns.
   */
  public static final String[] c = {StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")};
  /**
   * Raising this triggers onUpgrade, which is empty, so an existing table keeps its old schema.
   */
  public static int b_3 = 1;
  public static final Object a = new Object();

  public a_2(Context context) {
    super(context, StringDecoder.decodeString(""), null, b_3);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    synchronized (a) {
      try {
        // Column names and types are stored as alternating pairs
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(""));
        // The bound length - 1 drops an unpaired trailing entry, and the separator goes only
        // between pairs.
        for (int i = 0; i < c.length - 1; i += 2) {
          if (i != 0) sb.append(StringDecoder.decodeString(""));
          sb.append(c[i]).append(" ").append(c[i + 1]);
        }
        sb.append(StringDecoder.decodeString(""));
        db.execSQL(sb.toString());
      } catch (SQLException ex) {
        // An SQL failure is logged and swallowed, so the table may be missing while the helper
        // still treats the database as created.
        b.a(ex);
      }
    }
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
