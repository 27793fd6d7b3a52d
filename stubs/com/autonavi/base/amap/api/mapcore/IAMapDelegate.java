/*
 * Stand-in for the map SDK's map delegate (the map SDK is not served; its renderer is not rebuilt): the interface
 * through which the SDK's overlays, widgets and gestures talk to the map engine. Nothing here implements it: only
 * the SDK's (absent) map view would hand one in.
 */
package com.autonavi.base.amap.api.mapcore;

import android.graphics.Point;
import android.os.Handler;
import android.os.RemoteException;

import com.amap.api.maps.model.AMapCameraInfo;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.base.ae.gmap.GLMapEngine;
import com.autonavi.base.ae.gmap.GLMapState;
import com.autonavi.base.amap.mapcore.FPoint;
import com.autonavi.base.amap.mapcore.MapConfig;

import app.map.core.OverlayItemList;
import app.map.core.ShaderManager;

public interface IAMapDelegate {
    Circle addCircle(CircleOptions options) throws RemoteException;

    Marker addMarker(MarkerOptions options) throws RemoteException;

    void removeGLOverlay(String id) throws RemoteException;

    void moveCamera(AbstractCameraUpdateMessage message) throws RemoteException;

    void animateCamera(AbstractCameraUpdateMessage message) throws RemoteException;

    void changeLogoIconStyle(String iconName, boolean update, int style);

    void clearTileCache();

    void setHideLogoEnble(boolean hide);

    void setRunLowFrame(boolean low);

    void setCustomMapStyle(boolean enable, byte[] data);

    OverlayItemList getAMapExtraInterfaceManager();

    AMapCameraInfo getCamerInfo();

    GLMapEngine getGLMapEngine();

    ShaderManager getGLShaderManager();

    Handler getMainHandler();

    MapConfig getMapConfig();

    GLMapState getMapProjection();

    int getMapWidth();

    int getMapHeight();

    float getSkyHeight();

    float getMapZoomScale();

    float getZoomLevel();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    float getPreciseLevel(int engineId);

    boolean isMaploaded();

    Point getWaterMarkerPositon();

    void getGeoCenter(int engineId, IPoint out);

    void getLatLng2Map(double latitude, double longitude, FPoint out);

    void getLatLng2Pixel(double latitude, double longitude, IPoint out);

    void getPixel2LatLng(int x, int y, DPoint out);

    void latlon2Geo(double latitude, double longitude, IPoint out);

    void pixel2Map(int x, int y, FPoint out);

    LatLngBounds getMapBounds(LatLng center, float zoom, float bearing, float tilt);

    float toMapLenWithWin(int length);
}
