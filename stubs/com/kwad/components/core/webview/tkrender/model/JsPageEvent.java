package com.kwad.components.core.webview.tkrender.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's JsPageEvent (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class JsPageEvent extends BaseJsonModel {
  public boolean isFullscreen;
  public boolean isLandscape;
  public int orientation;
}
