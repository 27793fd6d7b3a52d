package com.kwad.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.IOException;

/** Stand-in for the KS ad SDK's thread helper (not in the tree, not served): posts to the main thread, runs on the worker pool. */
public final class ThreadUtils2 {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private ThreadUtils2() {
  }

  public static void post(Runnable task) {
    MAIN.post(task);
  }

  public static void postDelayed(Runnable task, Object token, long delayMillis) {
    MAIN.postDelayed(task, delayMillis);
  }

  public static void runOnUiThreadDelay(Runnable task, long delayMillis) {
    MAIN.postDelayed(task, delayMillis);
  }

  public static void runOnUiThreadDelay(Runnable task, Object token, long delayMillis) {
    MAIN.postDelayed(task, delayMillis);
  }

  public static void execute(Runnable task) {
    TaskExecutor.execute(task);
  }

  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException e) {
      // nothing to do
    }
  }
}
