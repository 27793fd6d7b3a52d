/*
 * Stand-in for the map SDK's hole of an area overlay (the map SDK is not served).
 */
package com.amap.api.maps.model;

public abstract class BaseHoleOptions {
}
