package com.kwad.components.core.webview.base;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebViewInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebViewInfo extends BaseJsonModel {
  public String params;
  public String title;
  public String url;
}
