package com.kwad.sdk.core.network;

/** Stand-in for the KS ad SDK's request headers (not in the tree, not served): the SDK's client, device and system headers, empty here. */
public final class CommonHeaders {
  private CommonHeaders() {
  }

  public static String getClientInfo() {
    return "";
  }

  public static String getDeviceInfo() {
    return "";
  }

  public static String getSystemInfo() {
    return "";
  }

  public static String getClientHeader() {
    return "";
  }

  public static String getDeviceHeader() {
    return "";
  }

  public static String getSdkHeader() {
    return "";
  }

  public static String getDefaultValue() {
    return "";
  }
}
