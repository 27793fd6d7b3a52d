/*
 * Stand-in for the map SDK's map object (the map SDK is not served; its renderer is not rebuilt): the listener and
 * info-window adapter interfaces that the SDK's overlays call.
 */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;

public class AMap {

    /** Told which point of a multi-point overlay was tapped; true when it handled the tap. */
    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem item);
    }

    /** Makes the window, or only its contents, that a marker shows when tapped. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** An info window whose image changes over time. */
    public interface ImageInfoWindowAdapter extends InfoWindowAdapter {
        long getInfoWindowUpdateTime();
    }

    /** An info window that can stand at several places. */
    public interface MultiPositionInfoWindowAdapter extends InfoWindowAdapter {
    }

    /** Describes the info window of any point overlay. */
    public interface CommonInfoWindowAdapter {
        InfoWindowParams getInfoWindowParams(BasePointOverlay overlay);
    }
}
