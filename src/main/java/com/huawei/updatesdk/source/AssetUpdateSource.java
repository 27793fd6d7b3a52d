/*
 * Supplies update data from an asset file bundled with the app. getUrl reads the asset once,
 * parses it as JSON and caches the value found under a matching tag. The package name comes from
 * OtaUpdateManager, availability is an installed-package check, and prepare does nothing.
 */
package com.huawei.updatesdk.source;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.updatesdk.resource.PackageUtils;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetUpdateSource extends UpdateSource {
  /**
   * Empty until getUrl finds a match; once it is non-empty, later getUrl calls return it without
   * reading the asset.
   */
  public String cachedUrl = "";

  private String readAsset(Context context, String assetFileName) throws IOException {
    InputStream is = context.getAssets().open(assetFileName);
    // The buffer is sized from available() and filled by a single read call, whose byte count is
    // logged.
    byte[] data = new byte[is.available()];
    int bytesRead = is.read(data);
    UpdateLog.logWarning(
        StringDecoder.decodeString(""),
        LogMessages.formatCount("", new StringBuilder(), bytesRead));
    is.close();
    return new String(data, StringDecoder.decodeString(""));
  }

  @Override
  public String getPackageName() {
    return OtaUpdateManager.getInstance().getPackageName();
  }

  @Override
  public String getUrl(Context context) {
    if (!TextUtils.isEmpty(cachedUrl)) {
      return cachedUrl;
    }
    try {
      String content = readAsset(context, StringDecoder.decodeString(""));
      JSONObject json = new JSONObject(content);
      JSONArray entries = json.getJSONArray(StringDecoder.decodeString(""));
      // Only the first entry is examined. Its groups are scanned in order, and because the loop
      // does not stop on a match, the last matching group wins.
      JSONArray groups = entries.getJSONObject(0).getJSONArray(StringDecoder.decodeString(""));
      for (int i = 0; i < groups.length(); i++) {
        JSONObject group = groups.getJSONObject(i);
        String tag = group.getString(StringDecoder.decodeString(""));
        if (TextUtils.equals(StringDecoder.decodeString(""), tag)) {
          JSONObject value = group.getJSONObject(StringDecoder.decodeString(""));
          cachedUrl = value.getString(StringDecoder.decodeString(""));
        }
      }
    } catch (Exception e) {
      // A missing asset or an IO or JSON error keeps whatever cachedUrl held before the error
      // (empty on a first call), and that value is returned.
      UpdateLog.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }
    return cachedUrl;
  }

  @Override
  public int getType() {
    return 34;
  }

  @Override
  public boolean isAvailable(Context context) {
    return PackageUtils.isInstalled(context, getPackageName());
  }

  @Override
  public void prepare(List<String> packageNames) {}

  @Override
  public String getServiceName() {
    return StringDecoder.decodeString("");
  }
}
