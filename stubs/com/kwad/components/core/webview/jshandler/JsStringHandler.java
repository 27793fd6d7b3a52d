package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsStringHandler (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsStringHandler {

  public static class Param extends BaseJsonModel {
    public String value;
  }
}
