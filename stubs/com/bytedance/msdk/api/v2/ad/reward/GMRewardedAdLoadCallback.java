/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a reward video load's answer. */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoAdLoad();
    void onRewardVideoCached();
    void onRewardVideoLoadFail(AdError adError);
}
