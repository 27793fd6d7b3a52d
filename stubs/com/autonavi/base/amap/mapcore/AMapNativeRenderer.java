/*
 * Stand-in for the map SDK's native line renderer (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.autonavi.base.amap.mapcore;

public class AMapNativeRenderer {
}
