package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's ApiConfig (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class ApiConfig extends BaseJsonModel {
  public int apiCode;
  public int apiLevel;
  public String basePath;
  public String baseUrl;
  public String domain;
  public long timestamp;
  public String token;
  public String version;
}
