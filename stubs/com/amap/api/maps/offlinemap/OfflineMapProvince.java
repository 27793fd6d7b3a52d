/*
 * Stand-in for the map SDK's offline-map province (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapProvince {
}
