package com.kwad.sdk.crash;

/** Stand-in for the KS ad SDK's crash-filter config (not in the tree, not served): no package is singled out either way. */
public final class CrashFilterConfig {
  private static final CrashFilterConfig INSTANCE = new CrashFilterConfig();

  private CrashFilterConfig() {
  }

  public static CrashFilterConfig getInstance() {
    return INSTANCE;
  }

  public String[] getIncludeNames() {
    return new String[0];
  }

  public String[] getExcludeNames() {
    return new String[0];
  }
}
