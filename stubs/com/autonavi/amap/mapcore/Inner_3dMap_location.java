/*
 * Stand-in for the map SDK's location fix (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.autonavi.amap.mapcore;

public class Inner_3dMap_location {
}
