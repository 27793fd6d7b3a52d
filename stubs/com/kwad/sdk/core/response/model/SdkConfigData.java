package com.kwad.sdk.core.response.model;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's SdkConfigData (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class SdkConfigData extends com.kwad.sdk.core.network.BaseResultData {
  public java.util.List<com.kwad.sdk.report.kwai.AdResult> h5PreloadConfigs;
  public TemplateConfigMap templateConfigMap;
  public HttpDnsInfo httpDnsInfo;

  public static class CouponActiveConfig extends BaseJsonModel {
    public ActivityInfo activityInfo;
    public String bottomTitle;
    public TemplateConfig couponInfoConfig;
    public TemplateConfig couponOpenConfig;
    public int popUpShowTimeSeconds;
    public String secondTitle;
    public String title;
    public int videoSeconds;
    public int videoThreshold;
  }

  public static class TemplateConfigMap extends BaseJsonModel {
    public TemplateConfig couponInfoConfig;
    public TemplateConfig couponOpenConfig;
    public TemplateConfig rewardReflowConfig;
  }
}
