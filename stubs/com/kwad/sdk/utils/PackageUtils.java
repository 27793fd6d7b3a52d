package com.kwad.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the KS ad SDK's package checks (not in the tree, not served). */
public final class PackageUtils {
  private PackageUtils() {
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException | RuntimeException e) {
      return false;
    }
  }

  public static boolean isAppInstalled(Context context, String packageName) {
    return isPackageInstalled(context, packageName);
  }
}
