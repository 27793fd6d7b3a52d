/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a splash ad's events. */
package com.bytedance.msdk.api.v2.ad.splash;

public interface GMSplashAdListener {
    void onAdShow();
    void onAdClicked();
    void onAdDismiss();
}
