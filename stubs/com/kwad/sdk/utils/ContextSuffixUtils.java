package com.kwad.sdk.utils;

import android.content.Context;

/** Stand-in for the KS ad SDK's key suffix (not in the tree, not served): none. */
public final class ContextSuffixUtils {
  private ContextSuffixUtils() {
  }

  public static String getSuffix(Context context) {
    return "";
  }
}
