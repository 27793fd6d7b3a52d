package com.kwad.sdk.core.webview.bridge.handler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsBridgeEvent (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsBridgeEvent extends BaseJsonModel {
  public int code;
  public boolean enabled;
  public WebViewParams params;
  public boolean success;
  public long timestamp;
  public int type;
}
