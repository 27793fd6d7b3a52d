package com.kwad.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.kwad.sdk.core.response.model.SdkConfigData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the KS ad SDK's installed-app lists (not in the tree, not served): it lists no other apps; one package's
 * name, label, version and install times are read from the package manager.
 */
public final class InstalledAppInfoManager {
  private InstalledAppInfoManager() {
  }

  public static JSONArray[] getInstalledAppLists(Context context, SdkConfigData config) {
    return new JSONArray[] {new JSONArray(), new JSONArray()};
  }

  /** One installed package, as the app-status report describes it. */
  public static final class AppPackageInfo {
    public String packageName;
    public String appName;
    public String versionName;
    public int versionCode;
    public long firstInstallTime;
    public long lastUpdateTime;
  }

  public static AppPackageInfo buildAppPackageInfo(PackageInfo packageInfo, PackageManager manager) {
    AppPackageInfo info = new AppPackageInfo();
    info.packageName = packageInfo.packageName;
    info.versionName = packageInfo.versionName;
    info.versionCode = packageInfo.versionCode;
    info.firstInstallTime = packageInfo.firstInstallTime;
    info.lastUpdateTime = packageInfo.lastUpdateTime;
    if (packageInfo.applicationInfo != null) {
      info.appName = String.valueOf(packageInfo.applicationInfo.loadLabel(manager));
    }
    return info;
  }

  public static JSONObject toReportInfo(AppPackageInfo info) {
    JSONObject json = new JSONObject();
    JsonUtils.put(json, "packageName", info.packageName);
    JsonUtils.put(json, "appName", info.appName);
    JsonUtils.put(json, "versionName", info.versionName);
    JsonUtils.put(json, "versionCode", info.versionCode);
    JsonUtils.put(json, "firstInstallTime", info.firstInstallTime);
    JsonUtils.put(json, "lastUpdateTime", info.lastUpdateTime);
    return json;
  }
}
