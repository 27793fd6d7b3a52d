/*
 * Stand-in for the map SDK's camera update factory (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.maps;

public class CameraUpdateFactory {
}
