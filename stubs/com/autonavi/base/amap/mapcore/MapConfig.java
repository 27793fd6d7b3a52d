/*
 * Stand-in for the map SDK's map configuration (the map SDK is not served; its renderer is not rebuilt): the view's
 * size and anchor, the camera's centre, zoom, rotation and tilt, and its limits, kept as they are set.
 */
package com.autonavi.base.amap.mapcore;

import android.graphics.Rect;

import com.autonavi.amap.mapcore.interfaces.IMapConfig;

public class MapConfig implements IMapConfig {
    public int mapWidth;
    public int mapHeight;
    public int anchorX;
    public int anchorY;
    public float mapZoomScale = 1.0f;
    public float maxZoomLevel = 20.0f;
    public float minZoomLevel = 3.0f;
    public double sx;
    public double sy;
    public float sz = 10.0f;
    public float sr;
    public float sc;
    public boolean abroadEnable;
    public int abroadState;
    public boolean customStyleEnable;
    public double changeRatio = 1.0d;
    public final GeoRectangle geoRectangle = new GeoRectangle();

    /** The map's visible area in map pixels at zoom 20. */
    public static final class GeoRectangle {
        private final Rect rect = new Rect();

        public Rect getRect() {
            return rect;
        }
    }

    @Override
    public int getMapWidth() {
        return mapWidth;
    }

    @Override
    public int getMapHeight() {
        return mapHeight;
    }

    @Override
    public int getAnchorX() {
        return anchorX;
    }

    @Override
    public int getAnchorY() {
        return anchorY;
    }

    @Override
    public float getMapZoomScale() {
        return mapZoomScale;
    }

    @Override
    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    @Override
    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    @Override
    public double getSX() {
        return sx;
    }

    @Override
    public double getSY() {
        return sy;
    }

    @Override
    public float getSZ() {
        return sz;
    }

    public float getSR() {
        return sr;
    }

    public float getSC() {
        return sc;
    }

    @Override
    public boolean isAbroadEnable() {
        return abroadEnable;
    }

    @Override
    public int getAbroadState() {
        return abroadState;
    }

    public boolean isCustomStyleEnable() {
        return customStyleEnable;
    }

    public double getChangeRatio() {
        return changeRatio;
    }

    public GeoRectangle getGeoRectangle() {
        return geoRectangle;
    }

    /** The length of one screen pixel in map pixels at zoom 20. */
    public float getMapPerPixelUnitLength() {
        return (float) (Math.pow(2.0d, 20.0d - sz) / mapZoomScale);
    }
}
