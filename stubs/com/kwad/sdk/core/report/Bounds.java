package com.kwad.sdk.core.report;

/** Stand-in for the KS ad SDK's report bound (not in the tree, not served): whether reports are within their daily bound; always here. */
public final class Bounds {
  private Bounds() {
  }

  public static boolean get() {
    return true;
  }
}
