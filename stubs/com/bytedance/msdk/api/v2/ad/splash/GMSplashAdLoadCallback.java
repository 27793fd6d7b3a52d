/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a splash load's answer. */
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdLoadCallback {
    void onSplashAdLoadSuccess();
    void onSplashAdLoadFail(AdError adError);
}
