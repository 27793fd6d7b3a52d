/*
 * Stand-in for the map SDK's camera description (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.maps.model;

public class AMapCameraInfo {
}
