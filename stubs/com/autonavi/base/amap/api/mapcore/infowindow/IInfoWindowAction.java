/*
 * Stand-in for the map SDK's info window actions of a map (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.autonavi.base.amap.api.mapcore.infowindow;

public interface IInfoWindowAction {
}
