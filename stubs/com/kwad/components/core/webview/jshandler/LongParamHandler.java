package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's LongParamHandler (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class LongParamHandler {

  public static class LongParam extends BaseJsonModel {
    public long value;
  }
}
