package com.kwad.components.ad.reward;

import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the KS ad SDK's reward activity (not in the tree, not served): only its registry of host listeners by ad. */
public final class KSRewardVideoActivityProxy {
  private KSRewardVideoActivityProxy() {
  }

  /** The host listener of each shown reward ad, by the ad's unique id. */
  public static final class ListenerHolder {
    private static final Map<String, KsRewardVideoAd.RewardAdInteractionListener> LISTENERS = new ConcurrentHashMap<>();

    private ListenerHolder() {
    }

    public static void put(String uniqueId, KsRewardVideoAd.RewardAdInteractionListener listener) {
      LISTENERS.put(uniqueId, listener);
    }

    public static KsRewardVideoAd.RewardAdInteractionListener get(String uniqueId) {
      return uniqueId == null ? null : LISTENERS.get(uniqueId);
    }
  }
}
