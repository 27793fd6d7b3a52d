package com.kwad.components.core.webview.jshandler.data;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsHandlerMetric (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsHandlerMetric extends BaseJsonModel {
  public int type;
  public double value;
}
