/*
 * Stand-in for the map SDK's point overlay (the map SDK is not served; its renderer is not rebuilt): an overlay that
 * stands at one place.
 */
package com.amap.api.maps.model;

public abstract class BasePointOverlay {
    public abstract LatLng getPosition();
}
