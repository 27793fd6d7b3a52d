package com.kwad.sdk.utils;

/** Stand-in for the KS ad SDK's system-property reader (not in the tree, not served): android.os.SystemProperties by reflection. */
public final class SystemPropertyUtil {
  private SystemPropertyUtil() {
  }

  public static String get(String key) {
    try {
      Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
      return value == null ? "" : (String) value;
    } catch (ReflectiveOperationException | RuntimeException e) {
      return "";
    }
  }
}
