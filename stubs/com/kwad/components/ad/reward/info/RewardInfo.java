package com.kwad.components.ad.reward.info;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's RewardInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class RewardInfo extends BaseJsonModel {
  public String buttonText;
  public String description;
  public String extra;
  public String iconUrl;
  public String landingUrl;
  public String subtitle;
  public String title;
  public int type;
}
