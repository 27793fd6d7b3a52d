/*
 * Links the location SDK client to the map. setOption forwards the options, and the client must be
 * an AMapLocationClient or the cast throws ClassCastException.
 */
package app.map.core;

import com.amap.api.location.AMapLocationClient;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

/**
 * Joins the map's location front end to the separate location SDK's client: its listener bridge and its options.
 */
public final class LocationHelper {
    public LocationListenerBridge listenerBridge;

    public static void setOption(Object client, Inner_3dMap_locationOption option) {
        ((AMapLocationClient) client).setLocationOption(option);
    }
}
