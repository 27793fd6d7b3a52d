/*
 * Opens a SQLite database at version 2. A new database gets three schema statements. A version 1
 * database gets one new table whose rows are derived from an existing table's column values.
 */
package app.map.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class UpdateDbHelper extends SQLiteOpenHelper
{
  // Callback handler, required by both create and upgrade
  public UpdateCallback callback;

  // Database version number
  static final int VERSION = 2;

  /**
   * Constructor
   * @param context Context object
   * @param name    Database name
   * @param initConfig Callback handler
   */
  public UpdateDbHelper(Context context, String name, UpdateCallback initConfig)
  {
    super(context, name, null, VERSION);
    this.callback = initConfig;
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    // A null callback makes both create and upgrade throw before any SQL runs; the callback is
    // only null-checked in these methods.
    if (this.callback == null)
    {
      throw new NullPointerException();
    }
    try
    {
      // Run the schema statements
      if (db != null)
      {
        String firstStatement = StringDecoder.decodeString("");
        db.execSQL(firstStatement);

        String secondStatement = StringDecoder.decodeString("");
        db.execSQL(secondStatement);

        String thirdStatement = StringDecoder.decodeString("");
        db.execSQL(thirdStatement);
      }
    }
    catch (Throwable ex)
    {
      String errCreate = "";
      String errMsg = StringDecoder.decodeString("");
      // A failing statement is logged and swallowed, so the statements after it are skipped and
      // the database is still treated as created.
      LogMessages.logError(errCreate, ex, errMsg);
    }
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    if (this.callback == null)
    {
      throw new NullPointerException();
    }
    // Upgrade database
    if (db != null)
    {
      // Only oldVersion 1 is handled; any other old version makes no changes.
      switch (oldVersion)
      {
        case 1:
        {
          String createStatement = StringDecoder.decodeString("");
          db.execSQL(createStatement);

          String rowStatement = StringDecoder.decodeString("");
          Cursor c2 = db.query(StringDecoder.decodeString(""), null, null, null, null, null, null);
          if (c2 != null)
          {
            while (c2.moveToNext())
            {
              // Each row's column value is cut after the last match of the first delimiter, then
              // before the last match of the second one. If the first delimiter is missing,
              // lastIndexOf gives -1 and the whole value is kept; if the second is missing,
              // substring(0, -1) throws.
              String columnValue = c2.getString(c2.getColumnIndex(StringDecoder.decodeString("")));

              int start = columnValue.lastIndexOf(StringDecoder.decodeString(""));
              String tail = columnValue.substring(start + 1);
              String head = tail.substring(0, tail.lastIndexOf(StringDecoder.decodeString("")));

              // Binds the extracted head and the full original value into the row statement.
              db.execSQL(rowStatement, new String[]{head, columnValue});
            }
            c2.close();
          }
          else
          {
            // When the query returns no cursor, the database is closed and the upgrade ends
            // without filling the new table.
            db.close();
            db = null;
          }
          break;
        }
      }
    }
  }
}
