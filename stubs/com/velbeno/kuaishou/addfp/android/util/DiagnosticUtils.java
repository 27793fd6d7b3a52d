package com.velbeno.kuaishou.addfp.android.util;

import android.content.Context;
import android.os.Process;

/** Stand-in for the device-fingerprint library's helpers (not in the tree, not served): whether the app holds permissions. */
public final class DiagnosticUtils {
  private DiagnosticUtils() {
  }

  /** Whether every one of the permissions is granted to this process. */
  public static boolean hasPermission(Context context, String[] permissions) {
    for (String permission : permissions) {
      if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != 0) {
        return false;
      }
    }
    return true;
  }
}
