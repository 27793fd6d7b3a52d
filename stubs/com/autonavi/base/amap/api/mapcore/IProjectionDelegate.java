/*
 * Stand-in for the map SDK's projection interface (the map SDK is not served; its renderer is not rebuilt): between
 * screen pixels, map points and geographic points, as the SDK's projection object asks.
 */
package com.autonavi.base.amap.api.mapcore;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps.model.AMapCameraInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.TileProjection;
import com.amap.api.maps.model.VisibleRegion;

public interface IProjectionDelegate {
    LatLng fromScreenLocation(Point point) throws RemoteException;

    PointF toMapLocation(LatLng latLng) throws RemoteException;

    Point toScreenLocation(LatLng latLng) throws RemoteException;

    VisibleRegion getVisibleRegion() throws RemoteException;

    float toMapLenWithWin(int length);

    LatLngBounds getMapBounds(LatLng center, float zoom) throws RemoteException;

    float calculateMapZoomer(LatLng center, int distance);

    TileProjection fromBoundsToTile(LatLngBounds bounds, int zoom, int tileSize) throws RemoteException;

    AMapCameraInfo getCameraInfo();
}
