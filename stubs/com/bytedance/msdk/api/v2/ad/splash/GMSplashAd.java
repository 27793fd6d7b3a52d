/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a splash ad. */
package com.bytedance.msdk.api.v2.ad.splash;

import android.view.View;
import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

public class GMSplashAd extends GMBaseAd {
    public GMSplashAd(Activity context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotBase slot, GMSplashAdLoadCallback callback) {
        failLater(() -> callback.onSplashAdLoadFail(NO_AD));
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
    }

    public void showAd(android.view.ViewGroup container) {
    }
}
