/*
 * Keeps the multi-point overlays of one map and routes map taps to them. onMapClick asks each
 * overlay in list order for the tapped item and hands the first hit to the click listener, whose
 * answer becomes the result. destroy and clearOverlays both empty the list under the list's own
 * lock, but only destroy also tears down each overlay and drops the listener.
 */
package app.map.core;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MultiPointItem;
import com.autonavi.amap.mapcore.IPoint;

import java.util.ArrayList;
import java.util.List;

public final class MultiPointOverlayManager {
    public AMap.OnMultiPointClickListener clickListener;
    public app.map.core.ShaderManager pointRenderer;

    public List<MultiPointOverlayApi> overlays;

    public com.autonavi.base.amap.api.mapcore.IAMapDelegate delegate;

    public MultiPointOverlayManager(com.autonavi.base.amap.api.mapcore.IAMapDelegate delegate) {
        overlays = new ArrayList<MultiPointOverlayApi>();
        this.delegate = delegate;
    }

    /**
     * Errors raised while tearing down are reported and printed, not thrown, and the listener is
     * already cleared even if the loop fails.
     */
    public final synchronized void destroy() {
        clickListener = null;
        try {
            synchronized (overlays) {
                for (MultiPointOverlayApi multiPointOverlay : overlays) {
                    multiPointOverlay.destroy(false);
                }
                overlays.clear();
            }
        } catch (Throwable th) {
            app.map.core.ErrorReporter.reportThrowable(th, app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString(""));
            th.printStackTrace();
        }
    }

    /**
     * Returns false when there is no listener or when no overlay claims the point, and null
     * entries are skipped. The loop stops at the first overlay whose onClick returns an item, so
     * overlays later in the list never see that tap.
     */
    public final boolean onMapClick(IPoint point) {
        if (clickListener == null) {
            return false;
        }
        synchronized (overlays) {
            for (MultiPointOverlayApi multiPointOverlay : overlays) {
                if (multiPointOverlay != null) {
                    MultiPointItem onClick = multiPointOverlay.onClick(point);
                    if (onClick == null) {
                        continue;
                    } else {
                        boolean onPointClick = false;
                        if (clickListener != null) {
                            onPointClick = clickListener.onPointClick(onClick);
                        }
                        return onPointClick;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Unlike destroy, this drops the overlays without calling destroy(false) on them and leaves
     * the click listener set.
     */
    public final synchronized void clearOverlays() {
        try {
            synchronized (overlays) {
                overlays.clear();
            }
        } catch (Throwable th) {
            app.map.core.ErrorReporter.reportThrowable(th, app.text.StringDecoder.decodeString(""), app.text.StringDecoder.decodeString(""));
            th.printStackTrace();
        }
    }
}
