package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's ABParams (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class ABParams extends BaseJsonModel {
  public String drawActionBarTimes;
  public int playableStyle;
  public int showVideoAtH5;
  public int videoBlackAreaClick;
  public int videoBlackAreaNewStyle;
}
