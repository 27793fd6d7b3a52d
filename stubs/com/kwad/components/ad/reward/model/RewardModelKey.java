package com.kwad.components.ad.reward.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's RewardModelKey (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class RewardModelKey extends BaseJsonModel {
  public int count;
  public long timestamp;
}
