package com.kwad.sdk.utils;

/** Stand-in for the KS ad SDK's key store (not in the tree, not served): the SDK's keys are not here, so each is empty. */
public final class KeyUtils {
  private KeyUtils() {
  }

  public static String getKey(int index) {
    return "";
  }
}
