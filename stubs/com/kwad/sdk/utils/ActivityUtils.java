package com.kwad.sdk.utils;

/** Stand-in for the KS ad SDK's activity checks (not in the tree, not served). */
public final class ActivityUtils {
  private ActivityUtils() {
  }

  /** Whether the host runs on the platform the SDK tunes its video layout for: not known here, so no. */
  public static boolean isPlatformMatched() {
    return false;
  }
}
