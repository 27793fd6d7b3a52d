package com.kwad.sdk.utils;

import android.content.Context;

import com.kwad.sdk.core.response.model.SdkConfigData;

import org.json.JSONArray;

/** Stand-in for the KS ad SDK's installed-app lists (not in the tree, not served): it lists no other apps. */
public final class InstalledAppInfoManager {
  private InstalledAppInfoManager() {
  }

  public static JSONArray[] getInstalledAppLists(Context context, SdkConfigData config) {
    return new JSONArray[] {new JSONArray(), new JSONArray()};
  }
}
