/*
 * Background task that queries a content provider at the given URI for a country value and returns
 * it. When a row is found, it hands the country to OtaUpdateManager and stores it with the current
 * time in SettingsCache under the package name. UpdateSource.needsRefresh reads that entry to skip
 * queries for a day.
 */
package com.huawei.updatesdk.source;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.updatesdk.cache2.SettingsCache;
import com.huawei.updatesdk.base.framework.context.ContextProvider;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.framework.log.internal.common.util.Logger2;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

import app.text.StringDecoder;

public class UriResolveTask extends AsyncTask<Void, Void, String> {
  public String packageName;
  public String url = null;

  public UriResolveTask(String url, String packageName) {
    this.url = url;
    this.packageName = packageName;
  }

  @Override
  public String doInBackground(Void... voids) {
    // An empty URL returns null without touching the content resolver.
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    Uri uri = Uri.parse(url);
    String country = null;
    Cursor cursor = null;
    try {
      cursor =
          ContextProvider.getInstance()
              .getContext()
              .getContentResolver()
              .query(uri, null, null, null, null);
      // Only the first row is read; a null or empty cursor is logged and the country stays null.
      if ((cursor != null) && cursor.moveToFirst()) {
        // If the column is absent, getColumnIndex returns -1, getString then throws, and the catch
        // below logs it.
        int index = cursor.getColumnIndex(StringDecoder.decodeString(""));
        country = cursor.getString(index);
        OtaUpdateManager.getInstance().setCountry(country);
        // Timestamp and country are saved under the same package key, which the one-day check in
        // UpdateSource reads as a pair.
        SettingsCache.getInstance().saveLongForKey(packageName, System.currentTimeMillis());
        SettingsCache.getInstance().saveStringForKey(packageName, country);
      } else {
        UpdateLog.logInfo(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""));
      }
    } catch (Exception e) {
      UpdateLog.logInfo(
          StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
    } finally {
      // The cursor is closed on every path, and a failure while closing is only logged.
      if ((cursor != null)) {
        try {
          cursor.close();
        } catch (Exception e) {
          Logger2.logWarning(
              StringDecoder.decodeString(""),
              StringDecoder.decodeString(""));
        }
      }
    }
    return country;
  }
}
