package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import java.util.List;

/** Stand-in for the KS ad SDK's AdProductInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdProductInfo extends BaseJsonModel {
  public boolean isCouponListEmpty() { return false; }
  public List<CouponInfo> couponList;
  public String icon;
  public String name;
  public String originPrice;
  public String price;
  public String rating;
  public AdProductInfo.SpikeInfo seckillInfo;
  public String volume;

  public static class SpikeInfo extends BaseJsonModel {
    public long endTime;
    public int originalStock;
    public int soldStock;
  }
}
