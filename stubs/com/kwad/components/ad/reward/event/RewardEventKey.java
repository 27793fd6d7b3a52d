package com.kwad.components.ad.reward.event;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's RewardEventKey (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class RewardEventKey extends BaseJsonModel {
  public long eventTime;
  public int eventType;
}
