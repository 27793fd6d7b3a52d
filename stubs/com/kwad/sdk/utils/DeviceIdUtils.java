package com.kwad.sdk.utils;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for the KS ad SDK's device-id helper (not in the tree, not served): the Android id, and system properties. */
public final class DeviceIdUtils {
  private DeviceIdUtils() {
  }

  public static String getDeviceId(Context context) {
    String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id == null ? "" : id;
  }

  public static String getProperty(Context context, String key) {
    return SystemPropertyUtil.get(key);
  }
}
