/*
 * Stand-in for the map SDK's gesture description (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.autonavi.base.ae.gmap.gesture;

public class EAMapPlatformGestureInfo {
}
