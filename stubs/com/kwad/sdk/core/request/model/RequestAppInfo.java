package com.kwad.sdk.core.request.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** Stand-in for the KS ad SDK's request app info (not in the tree, not served): the host app's id, package and version. */
public final class RequestAppInfo {
  private RequestAppInfo() {
  }

  public static JSONObject create() {
    JSONObject json = new JSONObject();
    Context context = KsAdSDKImpl.get().getContext();
    JsonUtils.put(json, "appId", KsAdSDKImpl.get().getAppId());
    if (context != null) {
      JsonUtils.put(json, "packageName", context.getPackageName());
      try {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        JsonUtils.put(json, "version", info.versionName);
      } catch (Exception e) {
        // no version to tell
      }
    }
    return json;
  }
}
