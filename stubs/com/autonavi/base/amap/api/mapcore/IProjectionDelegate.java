/*
 * Stand-in for the map SDK's projection interface of a map (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.autonavi.base.amap.api.mapcore;

public interface IProjectionDelegate {
}
