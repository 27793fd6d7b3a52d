package com.kwad.sdk.core.log;

import android.util.Log;

/** Stand-in for the KS ad SDK's logger (not in the tree, not served): writes to android.util.Log. */
public final class KsLogger {
  private KsLogger() {
  }

  public static void d(String tag, String message) {
    Log.d(tag, String.valueOf(message));
  }

  public static void debug(String tag, String message) {
    Log.d(tag, String.valueOf(message));
  }

  public static void log(String tag, String message) {
    Log.i(tag, String.valueOf(message));
  }

  public static void logInfo(String tag, String message) {
    Log.i(tag, String.valueOf(message));
  }

  public static void warn(String tag, String message) {
    Log.w(tag, String.valueOf(message));
  }

  public static void e(String tag, String message) {
    Log.e(tag, String.valueOf(message));
  }

  public static void error(String tag, String message) {
    Log.e(tag, String.valueOf(message));
  }

  public static void error(String tag, String message, Throwable throwable) {
    Log.e(tag, String.valueOf(message), throwable);
  }

  public static void logError(String tag, String message) {
    Log.e(tag, String.valueOf(message));
  }

  public static void logError(Throwable throwable) {
    printStackTrace(throwable);
  }

  public static void logException(Throwable throwable) {
    printStackTrace(throwable);
  }

  public static void logStackTrace(Throwable throwable) {
    printStackTrace(throwable);
  }

  public static void logThrowable(Throwable throwable) {
    printStackTrace(throwable);
  }

  public static void logWarning(Throwable throwable) {
    printStackTraceWarning(throwable);
  }

  public static void printStackTraceOnly(Throwable throwable) {
    printStackTrace(throwable);
  }

  public static void printStackTrace(Throwable throwable) {
    Log.e("KsLogger", "", throwable);
  }

  public static void printStackTraceWarning(Throwable throwable) {
    Log.w("KsLogger", "", throwable);
  }
}
