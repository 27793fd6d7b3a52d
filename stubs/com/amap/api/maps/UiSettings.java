/*
 * Stand-in for the map SDK's map controls settings (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.maps;

public class UiSettings {
}
