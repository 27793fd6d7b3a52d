package com.kwad.components.ad.reward.monitor;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's RewardMonitorInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class RewardMonitorInfo extends BaseJsonModel {
  public int adCount;
  public long creativeId;
  public long currentDuration;
  public long dataDownloadInterval;
  public long dataLoadInterval;
  public long downloadDuration;
  public long downloadSize;
  public int downloadType;
  public int errorCode;
  public String errorMsg;
  public long loadDataDuration;
  public int loadStatus;
  public int loadType;
  public int pageStatus;
  public long radioCount;
  public long renderDuration;
  public int rewardType;
  public int taskStep;
  public int taskType;
  public long totalDuration;
  public long videoDuration;
  public String videoUrl;
}
