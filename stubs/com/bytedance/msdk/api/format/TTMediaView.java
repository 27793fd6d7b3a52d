/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): the media view of a native ad. */
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTMediaView extends FrameLayout {
    public TTMediaView(Context context) {
        super(context);
    }
}
