/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): what every ad of the SDK does here: load nothing and report the failure on the main thread. */
package com.bytedance.msdk.api.v2.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;

public abstract class GMBaseAd {
    /** The error of every load: the stand-in serves no ad. */
    public static final AdError NO_AD = new AdError(1, "no ad: the mediation SDK is a stand-in");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected GMBaseAd(Context context, String adUnitId) {
    }

    protected static void failLater(Runnable report) {
        MAIN.post(report);
    }

    public boolean isReady() {
        return false;
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public String getAdNetworkRitId() {
        return "";
    }

    public String getPreEcpm() {
        return null;
    }

    public void destroy() {
    }
}
