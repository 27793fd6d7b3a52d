package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebViewLoadMsg (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebViewLoadMsg extends BaseJsonModel {
  public String costTime;
  public String failReason;
  public String interval;
  public int state;
  public String url;
}
