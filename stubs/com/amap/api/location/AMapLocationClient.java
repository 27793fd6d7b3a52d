/*
 * Stand-in for the separate location SDK's client (not served; a location device is not rebuilt): it keeps its
 * listener and reports no fix.
 */
package com.amap.api.location;

import android.content.Context;

import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

public class AMapLocationClient {
    public final Context context;
    public AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public Inner_3dMap_locationOption option;

    public void setLocationOption(Inner_3dMap_locationOption option) {
        this.option = option;
    }

    public void startLocation() {
    }

    public void onDestroy() {
        listener = null;
    }
}
