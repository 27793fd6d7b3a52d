/*
 * Stand-in for the map SDK's circle options (the map SDK is not served; its renderer is not rebuilt): its layer.
 */
package com.amap.api.maps.model;

public final class CircleOptions {
    public float zIndex;

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
