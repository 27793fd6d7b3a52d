/*
 * Stand-in for the map SDK's rotate gesture message (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.autonavi.base.amap.mapcore.message;

public class RotateGestureMapMessage {
}
