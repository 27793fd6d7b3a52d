package com.kwad.sdk.core.webview.handler.params;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebViewExtraParams (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebViewExtraParams extends BaseJsonModel {
  public double alpha;
  public int offsetX;
  public int offsetY;
  public double scale;
}
