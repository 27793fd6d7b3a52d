package com.kwad.components.core.webview.tkrender.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsCloseEvent (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsCloseEvent extends BaseJsonModel {
  public String data;
}
