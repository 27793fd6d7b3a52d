/*
 * Converts each Location from the location SDK client into an Inner_3dMap_location and passes it
 * to the single listener field. Fixes are dropped while no listener is set or when the location is
 * null.
 */
package app.map.core;

import android.location.Location;

import com.amap.api.location.AMapLocationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;

/**
 * Hands the fixes of the separate location SDK's client on to the map's own location listener.
 */
public final class LocationListenerBridge implements AMapLocationListener {
    public Inner_3dMap_locationListener listener;

    @Override
    public void onLocationChanged(Location location) {
        if (listener != null && location != null) {
            listener.onLocationChanged(new Inner_3dMap_location(location));
        }
    }
}
