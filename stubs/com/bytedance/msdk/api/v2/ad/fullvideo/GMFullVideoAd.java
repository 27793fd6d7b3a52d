/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a full-screen video ad. */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

public class GMFullVideoAd extends GMBaseAd {
    public GMFullVideoAd(Activity context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotBase slot, GMFullVideoAdLoadCallback callback) {
        failLater(() -> callback.onFullVideoLoadFail(NO_AD));
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
    }

    public void showFullAd(Activity activity) {
    }
}
