package com.kwad.components.ad.interstitial.monitor;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's InterstitialMonitorInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class InterstitialMonitorInfo extends BaseJsonModel {
  public long creativeId;
  public long downloadDuration;
  public long downloadSize;
  public int downloadType;
  public int errorCode;
  public String errorMsg;
  public long loadDataTime;
  public int materialType;
  public double ratioCount;
  public long renderDuration;
  public int renderType;
  public int status;
  public int type;
  public long videoDuration;
  public String videoUrl;
}
