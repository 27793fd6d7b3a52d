package com.kwad.components.core.webview.tkrender.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsStatus (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsStatus extends BaseJsonModel {
  public int status;
}
