/*
 * Stand-in for the map SDK's location listener (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.autonavi.amap.mapcore;

public interface Inner_3dMap_locationListener {
}
