package com.kwad.components.core.webview.tkrender.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsParams (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsParams extends BaseJsonModel {
  public String data;
  public String name;
}
