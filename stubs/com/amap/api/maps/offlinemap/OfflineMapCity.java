/*
 * Stand-in for the map SDK's offline-map city with its download state (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
}
