/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a banner ad. */
package com.bytedance.msdk.api.v2.ad.banner;

import android.view.View;
import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

public class GMBannerAd extends GMBaseAd {
    public GMBannerAd(Activity context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotBase slot, GMBannerAdLoadCallback callback) {
        failLater(() -> callback.onAdFailedToLoad(NO_AD));
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
    }

    public View getBannerView() {
        return null;
    }
}
