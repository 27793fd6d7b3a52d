/*
 * Stand-in for the map SDK's round hole of an area overlay (the map SDK is not served): a centre and a radius in metres.
 */
package com.amap.api.maps.model;

public final class CircleHoleOptions extends BaseHoleOptions {
    private LatLng center;
    private double radius;

    public CircleHoleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleHoleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
