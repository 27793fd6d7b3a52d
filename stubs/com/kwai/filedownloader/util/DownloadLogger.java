package com.kwai.filedownloader.util;

import android.util.Log;

/** Stand-in for the kwai file downloader's debug log (not in the tree, not served): off unless switched on. */
public final class DownloadLogger {
  public static boolean enabled;

  private DownloadLogger() {
  }

  public static void debug(Object owner, String message, Object... args) {
    Log.d(owner instanceof Class ? ((Class<?>) owner).getSimpleName() : String.valueOf(owner), DownloadUtils.formatString(message, args));
  }
}
