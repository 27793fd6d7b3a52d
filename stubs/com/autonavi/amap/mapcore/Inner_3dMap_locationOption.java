/*
 * Stand-in for the map SDK's location options (the map SDK is not served; its location engine is not rebuilt):
 * the map's location front end only hands them on.
 */
package com.autonavi.amap.mapcore;

public class Inner_3dMap_locationOption {
}
