package app.map.core;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

/**
 * A camera update of the kind that {@link #nowType} names: it puts its values into the map's state.
 */
public final class CameraMessage extends AbstractCameraUpdateMessage {

    @Override
    public final void runCameraUpdate(IGLMapState state) {
        switch (nowType) {
            case zoomIn:
                state.setMapZoomer(state.getMapZoomer() + 1.0f);
                break;
            case zoomOut:
                state.setMapZoomer(state.getMapZoomer() - 1.0f);
                break;
            case zoomBy:
                state.setMapZoomer(state.getMapZoomer() + amount);
                break;
            default:
                if (!Float.isNaN(zoom)) {
                    state.setMapZoomer(zoom);
                }
                if (!Float.isNaN(bearing)) {
                    state.setMapAngle(bearing);
                }
                if (!Float.isNaN(tilt)) {
                    state.setCameraDegree(tilt);
                }
                if (geoPoint != null) {
                    state.setMapGeoCenter(geoPoint.x, geoPoint.y);
                }
                break;
        }
    }

    @Override
    public final void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage other) {
    }
}
