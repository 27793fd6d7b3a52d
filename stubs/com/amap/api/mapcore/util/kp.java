/*
 * Stand-in for the map SDK's location fix with its address (an obfuscated class) (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.mapcore.util;

public class kp {
}
