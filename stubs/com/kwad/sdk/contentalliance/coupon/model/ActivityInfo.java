package com.kwad.sdk.contentalliance.coupon.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's ActivityInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class ActivityInfo extends BaseJsonModel {
  public int actTypeId;
  public int sceneTypeId;
}
