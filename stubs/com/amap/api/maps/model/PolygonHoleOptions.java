/*
 * Stand-in for the map SDK's polygonal hole of an area overlay (the map SDK is not served).
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonHoleOptions extends BaseHoleOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolygonHoleOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
