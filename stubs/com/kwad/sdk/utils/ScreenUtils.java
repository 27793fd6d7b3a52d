package com.kwad.sdk.utils;

import android.content.Context;
import android.os.PowerManager;

/** Stand-in for the KS ad SDK's screen checks (not in the tree, not served). */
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
}
