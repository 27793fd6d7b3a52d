/*
 * Stand-in for the map SDK's tile projection (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.maps.model;

public class TileProjection {
}
