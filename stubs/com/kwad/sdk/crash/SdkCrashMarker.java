package com.kwad.sdk.crash;

/** Stand-in for the crash SDK's package marker (not in the tree, not served): its package names the SDK's crashes. */
public final class SdkCrashMarker {
  private SdkCrashMarker() {
  }
}
