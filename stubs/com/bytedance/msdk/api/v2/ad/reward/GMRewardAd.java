/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a reward video ad. */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

public class GMRewardAd extends GMBaseAd {
    public GMRewardAd(Activity context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotBase slot, GMRewardedAdLoadCallback callback) {
        failLater(() -> callback.onRewardVideoLoadFail(NO_AD));
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
    }

    public void showRewardAd(Activity activity) {
    }
}
