/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a banner's events. */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdListener {
    void onAdClicked();
    void onAdShow();
    void onAdShowFail(AdError adError);
    void onAdOpened();
    void onAdClosed();
    void onAdLeftApplication();
}
