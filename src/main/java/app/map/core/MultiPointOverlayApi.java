/*
 * Contract for a layer of many points: items are added one at a time or in batches, the map view
 * draws the layer with the map config and point buffers, and taps are resolved through onClick.
 */
package app.map.core;

import android.os.RemoteException;

import com.amap.api.maps.model.MultiPointItem;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.base.amap.mapcore.MapConfig;

import java.util.List;

/**
 * A layer of many points on the map, drawn as one: what its manager and the map view call on it.
 */
public interface MultiPointOverlayApi {
    void addItem(MultiPointItem item);

    void addItems(List<MultiPointItem> items);

    void remove(boolean removeFromManager);

    void destroy(boolean deleteFromLayer);

    String getId() throws RemoteException;

    /** The point at the tapped place, or null. */
    MultiPointItem onClick(IPoint point);

    void setAnchor(float u, float v);

    void setVisible(boolean visible);

    void draw(MapConfig config, float[] point3Vb, float[] point2Vb);
}
