/*
 * Stand-in for the map SDK's map view (the map SDK is not served, and its renderer is not rebuilt): a plain,
 * empty view where the map would be drawn.
 */
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
