/*
 * Stand-in for the separate location SDK's listener (not served; a location device is not rebuilt).
 */
package com.amap.api.location;

import android.location.Location;

public interface AMapLocationListener {
    void onLocationChanged(Location location);
}
