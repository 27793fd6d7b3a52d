package com.kwad.sdk.utils;

import android.app.Service;

/** Stand-in for the KS ad SDK's process check (not in the tree, not served): the collector sets up in every process. */
public final class SystemUtil {
  private SystemUtil() {
  }

  public static boolean shouldSkipInit(Service service) {
    return false;
  }
}
