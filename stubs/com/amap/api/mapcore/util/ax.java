/*
 * Stand-in for the map SDK's offline city download task (an obfuscated class) (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.mapcore.util;

public class ax {
}
