package com.kwad.sdk.api;

/** Stand-in for the KS ad SDK's init config (not in the tree, not served): the host app's id and name. */
public class SdkConfig {
  public String appId;
  public String appName;
}
