/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a native ad request. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

public class GMUnifiedNativeAd extends GMBaseAd {
    public GMUnifiedNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotBase slot, GMNativeAdLoadCallback callback) {
        failLater(() -> callback.onAdLoadedFail(NO_AD));
    }
}
