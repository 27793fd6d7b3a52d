/*
 * Stand-in for the map SDK's multi-point overlay options (the map SDK is not served; its renderer is not rebuilt): the
 * icon of the points and its anchor.
 */
package com.amap.api.maps.model;

public class MultiPointOverlayOptions {
    public BitmapDescriptor icon;
    public float anchorU = 0.5f;
    public float anchorV = 0.5f;

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
