/*
 * Stand-in for the map SDK's map object (the map SDK is not served; its renderer and location engine are not rebuilt).
 */
package com.amap.api.maps;

public class AMap {

    /** Told which point of a multi-point overlay was tapped; true when it handled the tap. */
    public interface OnMultiPointClickListener {
        boolean onPointClick(com.amap.api.maps.model.MultiPointItem item);
    }
}
