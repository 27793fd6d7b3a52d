package com.kwad.sdk;

/** Stand-in for the KS ad SDK's server addresses (not in the tree, not served): there is no ad server here, so every address is empty. */
public final class ApiConfig {
  private ApiConfig() {
  }

  public static String getApiHost() {
    return "";
  }

  public static String getAdUrl() {
    return "";
  }

  public static String getInitUrl() {
    return "";
  }

  public static String getBatchUploadUrl() {
    return "";
  }

  public static String getClientTimeUrl() {
    return "";
  }

  public static String getAppStatusUrl() {
    return "";
  }

  public static String getAppEventUrl() {
    return "";
  }
}
