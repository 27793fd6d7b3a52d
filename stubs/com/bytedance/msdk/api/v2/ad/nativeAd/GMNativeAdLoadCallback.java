/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a native load's answer. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface GMNativeAdLoadCallback {
    void onAdLoaded(java.util.List<GMNativeAd> ads);
    void onAdLoadedFail(AdError adError);
}
