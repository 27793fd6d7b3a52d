/*
 * Stand-in for the map SDK's location client (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.location;

public class AMapLocationClient {
}
