/*
 * Stand-in for the map SDK's info-window description (the map SDK is not served; its renderer is not rebuilt): the
 * kind of window, its view or contents view, and when it last changed.
 */
package com.amap.api.maps;

import android.view.View;

public class InfoWindowParams {
    private int infoWindowType;
    private View infoWindow;
    private View infoContents;
    private long infoWindowUpdateTime;

    public int getInfoWindowType() {
        return infoWindowType;
    }

    public void setInfoWindowType(int infoWindowType) {
        this.infoWindowType = infoWindowType;
    }

    public View getInfoWindow() {
        return infoWindow;
    }

    public void setInfoWindow(View infoWindow) {
        this.infoWindow = infoWindow;
        this.infoWindowUpdateTime = System.currentTimeMillis();
    }

    public View getInfoContents() {
        return infoContents;
    }

    public long getInfoWindowUpdateTime() {
        return infoWindowUpdateTime;
    }
}
