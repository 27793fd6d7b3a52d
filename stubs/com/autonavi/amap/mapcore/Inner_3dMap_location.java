/*
 * Stand-in for the map SDK's location fix (the map SDK is not served; its location engine is not rebuilt): an
 * Android Location with the SDK's error code, its kind of fix and the satellites used.
 */
package com.autonavi.amap.mapcore;

import android.location.Location;

public class Inner_3dMap_location extends Location {
    private int errorCode;
    private int locationType;
    private int satellites;

    public Inner_3dMap_location(String provider) {
        super(provider);
    }

    public Inner_3dMap_location(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    @Override
    public Inner_3dMap_location clone() {
        Inner_3dMap_location copy = new Inner_3dMap_location(this);
        copy.errorCode = errorCode;
        copy.locationType = locationType;
        copy.satellites = satellites;
        return copy;
    }
}
