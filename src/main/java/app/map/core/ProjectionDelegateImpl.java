/*
 * Answers the map's projection queries by delegating to the map delegate: screen,
 * latitude/longitude and map coordinate conversions, the visible region, zoom estimates and tile
 * ranges. Each conversion borrows a pooled point with obtain, copies its coordinates into a new
 * platform object, then recycles it, so no returned value refers to the pool. Null arguments
 * return null, or 3.0 for the zoom estimate.
 */
package app.map.core;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps.model.AMapCameraInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.TileProjection;
import com.amap.api.maps.model.VisibleRegion;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.interfaces.IMapConfig;
import com.autonavi.base.ae.gmap.GLMapState;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.api.mapcore.IProjectionDelegate;
import com.autonavi.base.amap.mapcore.FPoint;

public final class ProjectionDelegateImpl implements IProjectionDelegate {
    public IAMapDelegate mapDelegate;

    public ProjectionDelegateImpl(IAMapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    @Override
    public final LatLng fromScreenLocation(Point point) throws RemoteException {
        if (point == null) {
            return null;
        }
        DPoint geoPoint = DPoint.obtain();
        this.mapDelegate.getPixel2LatLng(point.x, point.y, geoPoint);
        // The point holds longitude in x and latitude in y, while LatLng takes latitude first.
        LatLng latLng = new LatLng(geoPoint.y, (double) geoPoint.x);
        geoPoint.recycle();
        return latLng;
    }

    @Override
    public final PointF toMapLocation(LatLng latLng) throws RemoteException {
        if (latLng == null) {
            return null;
        }
        FPoint mapPoint = FPoint.obtain();
        this.mapDelegate.getLatLng2Map(latLng.latitude, latLng.longitude, mapPoint);
        PointF pointF = new PointF(mapPoint.x, mapPoint.y);
        mapPoint.recycle();
        return pointF;
    }

    @Override
    public final Point toScreenLocation(LatLng latLng) throws RemoteException {
        if (latLng == null) {
            return null;
        }
        IPoint pixel = IPoint.obtain();
        this.mapDelegate.getLatLng2Pixel(latLng.latitude, latLng.longitude, pixel);
        Point point = new Point(pixel.x, pixel.y);
        pixel.recycle();
        return point;
    }

    @Override
    public final VisibleRegion getVisibleRegion() throws RemoteException {
        int mapWidth = this.mapDelegate.getMapWidth();
        int mapHeight = this.mapDelegate.getMapHeight();
        // Top screen corners are the far ones and bottom corners the near ones; the bounds include
        // all four.
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(mapWidth, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, mapHeight));
        LatLng nearRight = fromScreenLocation(new Point(mapWidth, mapHeight));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft).include(farRight).build());
    }

    @Override
    public final float toMapLenWithWin(int length) {
        // Non-positive lengths return 0 without asking the delegate.
        if (length <= 0) {
            return 0.0f;
        }
        return this.mapDelegate.toMapLenWithWin(length);
    }

    @Override
    public final LatLngBounds getMapBounds(LatLng latLng, float zoom) throws RemoteException {
        if (this.mapDelegate == null || latLng == null) {
            return null;
        }
        return this.mapDelegate.getMapBounds(latLng, zoom, 0.0f, 0.0f);
    }

    @Override
    public final float calculateMapZoomer(LatLng latLng, int distance) {
        if (this.mapDelegate == null || latLng == null) {
            return 3.0f;
        }
        GLMapState mapProjection = this.mapDelegate.getMapProjection();
        IMapConfig mapConfig = this.mapDelegate.getMapConfig();
        if (mapProjection == null || mapConfig == null) {
            return 3.0f;
        }
        // The config's SX and SY are truncated to int before the zoom is computed.
        return ProjectionMath.calcZoomForLatLng(mapProjection, (int) mapConfig.getSX(), (int) mapConfig.getSY(), latLng.latitude, latLng.longitude, distance);
    }

    @Override
    public final TileProjection fromBoundsToTile(LatLngBounds latLngBounds, int zoom, int tileSize) throws RemoteException {
        // Zoom must lie in 0..20 because each coordinate is shifted right by 20 - zoom before
        // being divided by tileSize.
        if (latLngBounds == null || zoom < 0 || zoom > 20 || tileSize <= 0) {
            return null;
        }
        IPoint southwestPoint = IPoint.obtain();
        IPoint northeastPoint = IPoint.obtain();
        this.mapDelegate.latlon2Geo(latLngBounds.southwest.latitude, latLngBounds.southwest.longitude, southwestPoint);
        this.mapDelegate.latlon2Geo(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude, northeastPoint);
        int shift = 20 - zoom;
        int minTileX = (southwestPoint.x >> shift) / tileSize;
        // The southwest point gives the largest tile row and the northeast the smallest, so y
        // grows southward here.
        int maxTileY = (southwestPoint.y >> shift) / tileSize;
        int maxTileX = (northeastPoint.x >> shift) / tileSize;
        int minTileY = (northeastPoint.y >> shift) / tileSize;
        // Offsets are pixel positions inside the first tile. Example: zoom 18 gives shift 2; with
        // tileSize 256 and southwest x 1,049,000, 1,049,000 >> 2 = 262,250, so minTileX is 1024
        // and offsetX = (1,049,000 - 1,048,576) >> 2 = 106.
        int offsetX = (southwestPoint.x - (minTileX << shift) * tileSize) >> shift;
        int offsetY = (northeastPoint.y - (minTileY << shift) * tileSize) >> shift;
        southwestPoint.recycle();
        northeastPoint.recycle();
        return new TileProjection(offsetX, offsetY, minTileX, maxTileX, minTileY, maxTileY);
    }

    @Override
    public final AMapCameraInfo getCameraInfo() {
        return this.mapDelegate.getCamerInfo();
    }
}
