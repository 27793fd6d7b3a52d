package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsDownloadHandler (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsDownloadHandler {

  public static class JsHandlerParams extends BaseJsonModel {
    public int code;
    public String message;
  }
}
