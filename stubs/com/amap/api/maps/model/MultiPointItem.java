/*
 * Stand-in for the map SDK's point of a multi-point overlay (the map SDK is not served): its place, and its place in
 * map pixels once projected.
 */
package com.amap.api.maps.model;

import com.autonavi.amap.mapcore.IPoint;

public class MultiPointItem {
    private final LatLng latLng;
    private IPoint iPoint;

    public MultiPointItem(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** The point in map pixels, once the overlay has projected it. */
    public IPoint getIPoint() {
        return iPoint;
    }

    public void setIPoint(IPoint iPoint) {
        this.iPoint = iPoint;
    }
}
