package com.kwad.sdk.utils;

import android.content.Context;

import java.io.File;

/** Stand-in for the KS ad SDK's storage helper (not in the tree, not served): the SDK's folder in the app's cache. */
public final class StorageUtils {
  private StorageUtils() {
  }

  public static String getCacheDir(Context context) {
    return new File(context.getCacheDir(), "ksadsdk").getAbsolutePath();
  }
}
