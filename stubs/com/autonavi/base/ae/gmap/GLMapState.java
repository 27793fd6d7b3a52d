/*
 * Stand-in for the map engine's camera state (the map SDK is not served; its renderer is not rebuilt): the values
 * a camera update sets, kept as they are set.
 */
package com.autonavi.base.ae.gmap;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;

public class GLMapState implements IGLMapState {
    public float zoom = 10.0f;
    public int centerX;
    public int centerY;
    public float angle;
    public float degree;

    public static void lonlat2Geo(double longitude, double latitude, IPoint out) {
        VirtualEarthProjection.latLongToPixels(latitude, longitude, 20, out);
    }

    @Override
    public float getMapZoomer() {
        return zoom;
    }

    @Override
    public void setMapZoomer(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void setMapGeoCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public void setMapAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public void setCameraDegree(float degree) {
        this.degree = degree;
    }

    /** The zoom at which the point is one view's width or height (whichever is more) away from the centre. */
    @Override
    public float calculateMapZoomer(int width, int height, int x, int y, int bearing) {
        double distance = Math.max(Math.abs(x - centerX), Math.abs(y - centerY));
        if (distance <= 0) {
            return 20.0f;
        }
        double zoom = 20.0d - Math.log(distance / (Math.max(width, height) / 2.0d)) / Math.log(2.0d);
        return (float) Math.max(3.0d, Math.min(20.0d, zoom));
    }
}
