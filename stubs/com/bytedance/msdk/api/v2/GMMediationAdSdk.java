/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): SDK start; there is nothing to start. */
package com.bytedance.msdk.api.v2;

import android.content.Context;

public final class GMMediationAdSdk {
    public static void initialize(Context context, GMAdConfig config) {
    }
}
