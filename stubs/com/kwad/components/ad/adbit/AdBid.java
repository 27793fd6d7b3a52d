package com.kwad.components.ad.adbit;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's AdBid (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdBid extends BaseJsonModel {
  public int bidEcpm;
  public long creativeId;
  public long ecpm;
  public String materialId;
  public String winNoticeUrl;
}
