/*
 * Stand-in for the map engine's state interface (the map SDK is not served; its renderer is not rebuilt): the
 * camera's zoom, centre (map pixels at zoom 20), bearing and tilt.
 */
package com.autonavi.amap.api.mapcore;

public interface IGLMapState {
    float getMapZoomer();

    void setMapZoomer(float zoom);

    void setMapGeoCenter(int x, int y);

    void setMapAngle(float angle);

    void setCameraDegree(float degree);

    /** The zoom at which a point lies at the view's centre for a view of the given size. */
    float calculateMapZoomer(int width, int height, int x, int y, int bearing);
}
