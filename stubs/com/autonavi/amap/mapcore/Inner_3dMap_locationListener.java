/*
 * Stand-in for the map SDK's location listener (the map SDK is not served).
 */
package com.autonavi.amap.mapcore;

public interface Inner_3dMap_locationListener {
    void onLocationChanged(Inner_3dMap_location location);
}
