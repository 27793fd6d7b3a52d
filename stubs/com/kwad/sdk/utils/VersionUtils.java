package com.kwad.sdk.utils;

/** Stand-in for the KS ad SDK's version check (not in the tree, not served): whether a version is at least the given one. */
public final class VersionUtils {
  private VersionUtils() {
  }

  public static boolean isVersionMatched(String version, String minimum) {
    String[] a = version == null ? new String[0] : version.split("\\.");
    String[] b = minimum == null ? new String[0] : minimum.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      int x = i < a.length ? parse(a[i]) : 0;
      int y = i < b.length ? parse(b[i]) : 0;
      if (x != y) {
        return x > y;
      }
    }
    return true;
  }

  private static int parse(String part) {
    try {
      return Integer.parseInt(part.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
