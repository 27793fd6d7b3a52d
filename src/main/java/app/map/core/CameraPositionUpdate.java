/*
 * Camera update that moves the map to a zoom level and geographic centre computed by
 * ProjectionMath.calcZoomForUpdate from this message and mapConfig, then sets tilt and rotation to
 * zero.
 */
package app.map.core;

import android.util.Pair;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.IPoint;

public final class CameraPositionUpdate extends AbstractCameraUpdateMessage {

    @Override
    public final void runCameraUpdate(IGLMapState state) {
        Pair<Float, IPoint> compute = ProjectionMath.calcZoomForUpdate(CameraPositionUpdate.this, mapConfig);
        // A null result leaves the map state untouched.
        if (compute == null) {
            return;
        }
        float targetZoom = compute.first;
        IPoint geoCenter = compute.second;
        state.setMapZoomer(targetZoom);
        state.setMapGeoCenter(geoCenter.x, geoCenter.y);
        state.setCameraDegree(0);
        state.setMapAngle(0);
    }

    /**
     * Merging another update into this one changes nothing.
     */
    @Override
    public final void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage abstractCameraUpdateMessage) {
    }
}
