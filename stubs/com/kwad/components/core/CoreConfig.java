package com.kwad.components.core;

/** Stand-in for the KS ad SDK's build config (not in the tree, not served): a release build. */
public final class CoreConfig {
  public static boolean debug = false;

  private CoreConfig() {
  }
}
