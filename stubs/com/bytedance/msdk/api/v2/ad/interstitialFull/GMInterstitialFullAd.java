/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a full-screen interstitial ad. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

public class GMInterstitialFullAd extends GMBaseAd {
    public GMInterstitialFullAd(Activity context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotBase slot, GMInterstitialFullAdLoadCallback callback) {
        failLater(() -> callback.onInterstitialFullLoadFail(NO_AD));
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
    }

    public void showAd(Activity activity) {
    }
}
