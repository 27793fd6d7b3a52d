package com.kwad.components.core.webview.bridge;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsBridgeHandler (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsBridgeHandler {

  public static class IntTriple extends BaseJsonModel {
    public int first;
    public int second;
    public int third;
  }

  public static class JsParams extends BaseJsonModel {
    public String stringField1;
    public String stringField2;
  }

  public static class JsResult extends BaseJsonModel {
    public String value;
  }

  public static class PageSizeInfo extends BaseJsonModel {
    public int height;
    public int width;
  }
}
