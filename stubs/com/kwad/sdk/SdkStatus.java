package com.kwad.sdk;

/** Stand-in for the KS ad SDK's status (not in the tree, not served): it is told of crashes and has nothing to do with them here. */
public final class SdkStatus {
  private SdkStatus() {
  }

  public static void onCrashOccurred() {
  }
}
