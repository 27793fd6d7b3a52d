/*
 * Stand-in for the map SDK's spherical Mercator projection (the map SDK is not served): latitude/longitude to
 * pixels of a 256-pixel tile pyramid at a zoom level and back.
 */
package com.autonavi.amap.mapcore;

import android.graphics.Point;

public final class VirtualEarthProjection {
    public static final double MAX_LATITUDE = 85.0511287798d;

    private VirtualEarthProjection() {
    }

    public static long mapSize(int level) {
        return 256L << level;
    }

    public static Point latLongToPixels(double latitude, double longitude, int level) {
        return latLongToPixels(latitude, longitude, level, new Point());
    }

    public static <P extends Point> P latLongToPixels(double latitude, double longitude, int level, P out) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double x = (longitude + 180.0d) / 360.0d;
        double sinLat = Math.sin(Math.toRadians(lat));
        double y = 0.5d - Math.log((1.0d + sinLat) / (1.0d - sinLat)) / (4.0d * Math.PI);
        long size = mapSize(level);
        out.x = (int) Math.max(0, Math.min(size - 1, (long) (x * size + 0.5d)));
        out.y = (int) Math.max(0, Math.min(size - 1, (long) (y * size + 0.5d)));
        return out;
    }

    /** The point's longitude (x) and latitude (y). */
    public static DPoint pixelsToLatLong(long pixelX, long pixelY, int level) {
        double size = mapSize(level);
        double x = Math.max(0, Math.min(size - 1, pixelX)) / size - 0.5d;
        double y = 0.5d - Math.max(0, Math.min(size - 1, pixelY)) / size;
        double latitude = 90.0d - 360.0d * Math.atan(Math.exp(-y * 2.0d * Math.PI)) / Math.PI;
        return DPoint.obtain(360.0d * x, latitude);
    }
}
