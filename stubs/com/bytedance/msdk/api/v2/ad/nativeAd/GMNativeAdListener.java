/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a native ad's events. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdClick();
    void onAdShow();
}
