package com.kwad.components.core.webview.jshandler.data;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsHandlerInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsHandlerInfo extends BaseJsonModel {
  public String data;
  public String extra;
  public String message;
  public String name;
  public int status;
  public String tag;
  public long time;
  public String title;
  public String url;
}
