package com.kwad.components.core.webview.jshandler.params;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.webview.data.model.WebViewParams;

/** Stand-in for the KS ad SDK's WebJsHandlerKeyS (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebJsHandlerKeyS extends BaseJsonModel {
  public boolean flag;
  public WebViewParams params;
  public String text;
  public int value;
}
