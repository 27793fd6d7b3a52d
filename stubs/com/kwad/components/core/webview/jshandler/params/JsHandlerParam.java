package com.kwad.components.core.webview.jshandler.params;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsHandlerParam (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsHandlerParam extends BaseJsonModel {
  public int value;
}
