package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's CouponInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class CouponInfo extends BaseJsonModel {
  public String displayActionWords;
  public String displayBase;
  public String displayDiscount;
  public String displayName;
  public String displayTitle;
  public String displayType;
  public String displayValue;
}
