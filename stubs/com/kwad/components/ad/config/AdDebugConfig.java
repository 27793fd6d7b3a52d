package com.kwad.components.ad.config;

/** Stand-in for the KS ad SDK's AdDebugConfig (not in the tree, not served). */
public class AdDebugConfig {
  public static boolean DEBUG;
}
