/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a full-screen interstitial's events. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMInterstitialFullAdListener {
    void onAdOpened();
    void onAdLeftApplication();
    void onInterstitialFullClick();
    void onInterstitialFullShow();
    void onInterstitialFullClosed();
    void onInterstitialFullShowFail(AdError adError);
    void onRewardVerify(RewardItem rewardItem);
    void onVideoComplete();
    void onSkippedVideo();
    void onVideoError();
}
