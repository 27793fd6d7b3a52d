/*
 * Stand-in for the map SDK's projection helper (the map SDK is not served): longitude/latitude to map pixels at zoom 20.
 */
package com.autonavi.amap.mapcore;

public final class MapProjection {

    private MapProjection() {
    }

    public static void lonlat2Geo(double longitude, double latitude, IPoint out) {
        VirtualEarthProjection.latLongToPixels(latitude, longitude, 20, out);
    }
}
