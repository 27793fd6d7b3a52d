package com.kwai.sodler.lib;

import android.util.Log;

/** Stand-in for the kwai plugin library's logger (not in the tree, not served): writes to Logcat. */
public final class PluginLogger {
  private PluginLogger() {
  }

  public static void warn(String tag, String message) {
    Log.w(tag, message);
  }

  public static void error(String tag, Throwable throwable) {
    Log.e(tag, "", throwable);
  }

  public static void error(String tag, String message, Throwable throwable) {
    Log.e(tag, message, throwable);
  }
}
