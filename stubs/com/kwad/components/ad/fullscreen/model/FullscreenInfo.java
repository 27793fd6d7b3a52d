package com.kwad.components.ad.fullscreen.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's FullscreenInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class FullscreenInfo extends BaseJsonModel {
  public int showType;
  public long timestamp;
}
