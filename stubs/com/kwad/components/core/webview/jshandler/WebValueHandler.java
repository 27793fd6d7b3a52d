package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebValueHandler (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebValueHandler {

  public static class IntInfo extends BaseJsonModel {
    public int value;
  }
}
