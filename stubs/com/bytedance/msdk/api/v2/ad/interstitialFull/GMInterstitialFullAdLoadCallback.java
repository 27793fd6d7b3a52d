/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a full-screen interstitial load's answer. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullAdLoad();
    void onInterstitialFullCached();
    void onInterstitialFullLoadFail(AdError adError);
}
