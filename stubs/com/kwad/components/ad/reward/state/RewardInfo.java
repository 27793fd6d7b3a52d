package com.kwad.components.ad.reward.state;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the KS ad SDK's reward state (not in the tree, not served): where the reward of a reward ad stands. */
public class RewardInfo extends BaseJsonModel {
  public static final int STATUS_REWARDED = 1;
  public static final int STATUS_CLOSED = 2;
  public static final int HANDLED = 3;

  public int status;
  public int rewardType;

  public RewardInfo() {
  }

  public RewardInfo(int rewardType) {
    this.rewardType = rewardType;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  /** The data a host's extra-reward callback gets. */
  public Map<String, Object> toVerifyData() {
    Map<String, Object> data = new HashMap<>();
    data.put("rewardType", rewardType);
    data.put("status", status);
    return data;
  }
}
