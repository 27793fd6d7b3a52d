/*
 * Stand-in for the map SDK's custom style item (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.autonavi.base.ae.gmap.style;

public class StyleItem {
}
