/*
 * Stand-in for the map SDK's map configuration interface (the map SDK is not served; its renderer is not rebuilt).
 */
package com.autonavi.amap.mapcore.interfaces;

public interface IMapConfig {
    int getMapWidth();

    int getMapHeight();

    int getAnchorX();

    int getAnchorY();

    float getMapZoomScale();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    /** The centre's x and y (map pixels at zoom 20) and the zoom. */
    double getSX();

    double getSY();

    float getSZ();

    boolean isAbroadEnable();

    int getAbroadState();
}
