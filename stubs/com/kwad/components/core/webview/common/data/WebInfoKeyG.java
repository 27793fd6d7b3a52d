package com.kwad.components.core.webview.common.data;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's WebInfoKeyG (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class WebInfoKeyG extends BaseJsonModel {
  public int value;
}
