package com.kwad.base.kwai;

/** Stand-in for the KS ad SDK's build switches (not in the tree, not served): a release build, the SDK's own player off. */
public final class KsSwitches {
  public static boolean isDebug = false;
  public static boolean useKsPlayer = false;

  private KsSwitches() {
  }
}
