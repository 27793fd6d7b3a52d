/*
 * Each factory makes a fresh CameraMessage, sets its update type and only the field that type
 * needs, and returns it as the map's AbstractCameraUpdateMessage.
 */
package app.camera;

import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.IPoint;

import app.map.core.CameraMessage;

/**
 * Builds the map's camera updates: turn to a bearing, move to a point, zoom out one level.
 */
public final class CameraMessages {

    /**
     * The constructor is private, so only the static factories are used.
     */
    private CameraMessages() {
    }

    public static AbstractCameraUpdateMessage newBearingMessage(float bearing) {
        CameraMessage message = new CameraMessage();
        message.nowType = AbstractCameraUpdateMessage.Type.changeBearing;
        message.bearing = bearing;
        return message;
    }

    public static AbstractCameraUpdateMessage newGeoPointMessage(IPoint point) {
        CameraMessage message = new CameraMessage();
        message.nowType = AbstractCameraUpdateMessage.Type.changeCenter;
        message.geoPoint = point;
        return message;
    }

    public static AbstractCameraUpdateMessage zoomOutMessage() {
        CameraMessage message = new CameraMessage();
        // Zooming out needs no value, so only the type is set.
        message.nowType = AbstractCameraUpdateMessage.Type.zoomOut;
        return message;
    }
}
