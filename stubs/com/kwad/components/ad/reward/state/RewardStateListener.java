package com.kwad.components.ad.reward.state;

/** Stand-in for the KS ad SDK's reward-state listener (not in the tree, not served). */
public interface RewardStateListener {
  void onStateChanged(RewardInfo rewardInfo);
}
