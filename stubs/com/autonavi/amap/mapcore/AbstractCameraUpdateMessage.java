/*
 * Stand-in for the map SDK's camera update message (the map SDK is not served; its renderer is not rebuilt): what
 * kind of update it is and its values; a subclass applies it to the engine's state.
 */
package com.autonavi.amap.mapcore;

import android.graphics.Point;

import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.interfaces.IMapConfig;

public abstract class AbstractCameraUpdateMessage {

    public enum Type {
        changeCenter, changeBearing, changeTilt, zoomBy, zoomTo, zoomIn, zoomOut, newCameraPosition, newLatLngBounds,
        changeGeoCenterZoomTiltBearing
    }

    public Type nowType;
    public float zoom = Float.NaN;
    public float amount;
    public float tilt = Float.NaN;
    public float bearing = Float.NaN;
    public IPoint geoPoint;
    public Point focus;
    public LatLngBounds bounds;
    public int width;
    public int height;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public IMapConfig mapConfig;

    public abstract void runCameraUpdate(IGLMapState state);

    public abstract void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage other);
}
