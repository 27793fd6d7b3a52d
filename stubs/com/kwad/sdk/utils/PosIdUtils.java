package com.kwad.sdk.utils;

/** Stand-in for the KS ad SDK's debug position override (not in the tree, not served): no override. */
public final class PosIdUtils {
  private PosIdUtils() {
  }

  public static long getOverridePosId() {
    return 0;
  }
}
