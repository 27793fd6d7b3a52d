/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): the container of a native ad. */
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTNativeAdView extends FrameLayout {
    public TTNativeAdView(Context context) {
        super(context);
    }
}
