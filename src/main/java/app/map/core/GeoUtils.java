package app.map.core;

import android.util.Log;

import java.util.List;

import com.amap.api.maps.model.LatLng;

import app.text.StringDecoder;

/**
 * Small helpers of the SDK's requests and point pages: logging a response, and the zoom level at which a set of
 * points fits one 256-pixel tile.
 */
public final class GeoUtils {

    private GeoUtils() {
    }

    public static void logResponse(String response) {
        Log.d(StringDecoder.decodeString(""), response);
    }

    /** The highest zoom level (3 to 20) at which the bounding box of the points still fits 256 pixels. */
    public static int computeLevel(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return 20;
        }
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (LatLng point : points) {
            android.graphics.Point pixel = com.autonavi.amap.mapcore.VirtualEarthProjection.latLongToPixels(point.latitude, point.longitude, 20);
            minX = Math.min(minX, pixel.x);
            maxX = Math.max(maxX, pixel.x);
            minY = Math.min(minY, pixel.y);
            maxY = Math.max(maxY, pixel.y);
        }
        double span = Math.max(maxX - minX, maxY - minY);
        int level = 20;
        while (level > 3 && span > 256) {
            span /= 2;
            level--;
        }
        return level;
    }
}
