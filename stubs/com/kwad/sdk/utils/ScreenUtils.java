package com.kwad.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

/** Stand-in for the KS ad SDK's screen and network checks (not in the tree, not served). */
public final class ScreenUtils {
  private ScreenUtils() {
  }

  public static int getScreenX(Context context) {
    return HardwareUtils.getScreenWidth(context);
  }

  public static boolean isScreenOn(Context context) {
    PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    return manager != null && manager.isInteractive();
  }

  public static boolean isWifi(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
  }
}
