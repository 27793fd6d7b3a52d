package com.kwad.sdk.utils;

/** Stand-in for the KS ad SDK's argument checks (not in the tree, not served). */
public final class Checks {
  private Checks() {
  }

  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  public static <T> T checkNotNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }
}
