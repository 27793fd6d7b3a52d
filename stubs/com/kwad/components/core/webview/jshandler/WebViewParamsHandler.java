package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebViewParamsHandler (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebViewParamsHandler {

  public static class Params extends BaseJsonModel {
    public int first;
    public int second;
  }
}
