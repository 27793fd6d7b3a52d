/*
 * Stand-in for the map SDK's map fragment delegate interface (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.autonavi.amap.mapcore.interfaces;

public interface IMapFragmentDelegate {
}
