package com.kwad.sdk.api;

import java.util.Map;

/** Stand-in for the KS ad SDK's reward-ad API (not in the tree, not served): what a host implements to hear of rewards. */
public interface KsRewardVideoAd {
  /** The host's reward callbacks. */
  interface RewardAdInteractionListener {
    void onExtraRewardVerify(Map<String, Object> data);
  }
}
