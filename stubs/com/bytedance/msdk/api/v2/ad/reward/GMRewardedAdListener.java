/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a reward video's events. */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardedAdClosed();
    void onRewardedAdShow();
    void onRewardClick();
    void onVideoComplete();
    void onSkippedVideo();
    void onVideoError();
    void onRewardVerify(RewardItem rewardItem);
    void onRewardedAdShowFail(AdError adError);
}
