package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsHandlerParams (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsHandlerParams {

  public static class JsCallbackParams extends BaseJsonModel {
    public int code;
    public long id;
  }
}
