package com.kwad.components.core.webview.jshandler.ad;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's AdJsInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdJsInfo extends BaseJsonModel {
  public int code;
}
