package com.velbeno.kuaishou.addfp.android.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Stand-in for the device-fingerprint library's settings reader (not in the tree, not served): one value of a settings table, through its provider. */
public final class SettingsReflector {
  private SettingsReflector() {
  }

  public static String querySetting(Context context, String table, String name) {
    try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://settings/" + table),
        new String[] {"value"}, "name=?", new String[] {name}, null)) {
      return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
    } catch (RuntimeException e) {
      return null;
    }
  }
}
