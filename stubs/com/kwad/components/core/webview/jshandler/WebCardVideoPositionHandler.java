package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebCardVideoPositionHandler (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebCardVideoPositionHandler {

  public static class VideoPosition extends BaseJsonModel {
    public int borderRadius;
    public int height;
    public double heightWidthRation;
    public int leftMargin;
    public double leftMarginRation;
    public int topMargin;
    public double topMarginRation;
    public int width;
    public double widthRation;

    public static class KSAdJSCornerModel extends BaseJsonModel {
      public double bottomLeft;
      public double bottomRight;
      public double topLeft;
      public double topRight;
    }
  }
}
