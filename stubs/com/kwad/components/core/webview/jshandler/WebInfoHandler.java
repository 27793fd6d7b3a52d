package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebInfoHandler (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebInfoHandler {

  public static class NumericInfo extends BaseJsonModel {
    public long duration;
    public double ratio;
    public int status;
  }

  public static class StringInfo extends BaseJsonModel {
    public String value;
  }
}
