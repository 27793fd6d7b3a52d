package com.kwad.sdk.utils;

/** Stand-in for the KS ad SDK's host-given OAID (not in the tree, not served): the host gives none here. */
public final class CustomOaidConfig {
  private CustomOaidConfig() {
  }

  public static boolean isEnabled() {
    return false;
  }

  public static String getOaid() {
    return "";
  }
}
