/*
 * Stand-in for the map SDK's location manager interface (the map SDK is not served).
 */
package com.autonavi.amap.mapcore;

public interface Inner_3dMap_locationManagerBase {
    void setLocationListener(Inner_3dMap_locationListener listener);

    void setLocationOption(Inner_3dMap_locationOption option);

    void startLocation();

    void stopLocation();

    void destroy();
}
