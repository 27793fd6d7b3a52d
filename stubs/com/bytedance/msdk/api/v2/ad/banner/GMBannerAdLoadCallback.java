/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a banner load's answer. */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdLoaded();
    void onAdFailedToLoad(AdError adError);
}
