/*
 * Stand-in for the map SDK's my-location style (the map SDK is not served; its renderer is not rebuilt): the icon,
 * anchor, accuracy-circle colours and width, the kind of location display and whether it shows.
 */
package com.amap.api.maps.model;

import android.graphics.Color;

public class MyLocationStyle {
    private BitmapDescriptor myLocationIcon;
    public float anchorU = 0.5f;
    public float anchorV = 0.5f;
    public int radiusFillColor = Color.argb(100, 0, 0, 180);
    public int strokeColor = Color.argb(255, 0, 0, 220);
    public float strokeWidth = 1.0f;
    public int myLocationType = 4;
    public boolean myLocationShowing = true;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return myLocationShowing;
    }
}
