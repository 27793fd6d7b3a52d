/*
 * Static helpers for a map view, covering several areas. Geographic tests on LatLng rings and
 * circle or polygon holes (touching, containment, edge crossing) build on isPointInPolygon,
 * crossProduct and AMapUtils line distances. Zoom and centre fitting convert between screen pixels
 * and level-20 map units by powers of two of (20 - zoom). The clipping routines cut a point list
 * against a four-point edge array such as the one computeMapCorners fills. The GLES20 helpers
 * create or update textures from bitmaps and pack float buffers. Shared state is the static
 * mapCorners array, rewritten on each computeMapCorners call, and the instance that
 * getSharedInstance caches in HeaderConstants.instance.
 */
package app.map.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.CircleHoleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.amap.mapcore.interfaces.IMapConfig;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.FPoint;
import com.autonavi.base.amap.mapcore.FPoint3;
import com.autonavi.base.amap.mapcore.FileUtil;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProjectionMath {

    /**
     * Four reusable corner points that computeMapCorners overwrites in place and returns directly,
     * so a caller holding the array sees its values change on the next call; access is not
     * synchronized.
     */
    public static FPoint[] mapCorners = new FPoint[]{
            FPoint.obtain(), FPoint.obtain(),
            FPoint.obtain(), FPoint.obtain()
    };

    static {
        new ArrayList<>(4);
        new ArrayList<>(4);
    }

    public static boolean rectContains(Rect r, int x, int y) {
        return r.contains(x, y);
    }

    /**
     * Clearing the callback stops the drawable from holding or invalidating the view it was
     * attached to; a null drawable is ignored.
     */
    public static void detachDrawable(Drawable d) {
        if (d != null) d.setCallback(null);
    }

    /**
     * Deletes one GL texture name; like every GLES20 call here, this must run on the thread that
     * owns the current GL context.
     */
    public static void deleteTexture(int texId) {
        int[] texs = new int[1];
        texs[0] = texId;
        GLES20.glDeleteTextures(1, texs, 0);
    }

    public static boolean isAlwaysAvailable() { return true; }
    public static boolean isAlwaysEnabled() { return true; }
    public static boolean isAlwaysSupported() { return true; }
    public static boolean isAlwaysValid() { return true; }

    public static int hashOf(Object[] values) {
        return Arrays.hashCode(values);
    }

    /**
     * Returns true when the circle reaches the ring's boundary: some vertex lies within the radius
     * of the centre, or the closest point of some edge does. A circle lying wholly inside the ring
     * without touching an edge gives false. An empty list throws at get(0), and that error, like
     * any other, is logged and yields false.
     */
    public static boolean circleIntersectsRing(List<LatLng> edges, CircleHoleOptions hole) {
        try {
            List<LatLng> edgeList = new ArrayList<>();
            for (int i = 0; i < edges.size(); i++) edgeList.add(edges.get(i));
            // Appending the first point again makes the last pair (last, first) an edge, so the
            // closing side of the ring is tested too.
            edgeList.add(edges.get(0));

            List<LatLng> segment = new ArrayList<>();
            for (int i2 = 0; i2 < edgeList.size(); i2++) {
                int i3 = i2 + 1;
                // Edges are the consecutive pairs (i2, i3); the loop ends once i2 is the last
                // point, which has no successor.
                if (i3 >= edgeList.size()) break;

                if (hole.getRadius() >= AMapUtils.calculateLineDistance(hole.getCenter(), edgeList.get(i2))) {
                    return true;
                }

                if (hole.getRadius() >= AMapUtils.calculateLineDistance(hole.getCenter(), edgeList.get(i3))) {
                    return true;
                }

                segment.clear();
                segment.add(edgeList.get(i2));
                segment.add(edgeList.get(i3));

                // The point returned in the pair's second slot is used as the point on the segment
                // nearest the centre, which catches a circle that crosses an edge between two
                // vertices that both lie outside the radius.
                float dist = AMapUtils.calculateLineDistance(hole.getCenter(),
                        SpatialRelationUtil.calShortestDistancePoint(segment, hole.getCenter()).second);
                if (hole.getRadius() >= dist) return true;
            }
        } catch (Throwable t) { LogMessages.logError("", t, StringDecoder.decodeString("")); }
        return false;
    }

    /**
     * Stops at the first existing hole the circle meets. Polygon holes are tested by boundary
     * contact through circleIntersectsRing, and circle holes overlap when the centre distance is
     * strictly below the sum of the radii. Example: radii 100 and 50 with centres 140 apart gives
     * 140 < 150, so they overlap; at exactly 150 they do not. Other hole types are skipped, and an
     * empty list gives false.
     */
    public static boolean circleOverlapsHoles(List<BaseHoleOptions> holes, CircleHoleOptions hole) {
        boolean result = false;
        for (int i = 0; i < holes.size(); i++) {
            BaseHoleOptions other = holes.get(i);
            if (other instanceof PolygonHoleOptions) {
                result = circleIntersectsRing(((PolygonHoleOptions) other).getPoints(), hole);
                if (result) return true;
            } else if (other instanceof CircleHoleOptions) {
                CircleHoleOptions holeOpt = (CircleHoleOptions) other;
                try {
                    result = AMapUtils.calculateLineDistance(holeOpt.getCenter(), hole.getCenter())
                            < hole.getRadius() + holeOpt.getRadius();
                } catch (Throwable t) {
                    LogMessages.logError("", t, StringDecoder.decodeString(""));
                    result = false;
                }
                if (result) return true;
            }
        }
        return result;
    }

    /**
     * Tests each segment of ring1 against each segment of ring2 using consecutive points only,
     * with no closing edge. A proper crossing needs each segment's endpoints on opposite sides of
     * the other segment's line. Example with (lon, lat) points: (0,0)-(2,2) against (0,2)-(2,0)
     * gives cross1 = -4 and cross2 = 4, then cross3 = 4 and cross4 = -4, so they cross. Errors are
     * logged and give false.
     */
    public static boolean ringsEdgesIntersect(List<LatLng> ring1, List<LatLng> ring2) {
        try {
            for (int i = 0; i < ring1.size(); i++) {
                int i2 = i + 1;
                // Once i is the last index, every segment of ring1 has been tested, so nothing
                // intersected.
                if (i2 >= ring1.size()) return false;
                for (int i3 = 0; i3 < ring2.size(); i3++) {
                    int i4 = i3 + 1;
                    if (i4 >= ring2.size()) break;
                    LatLng p1 = ring1.get(i);
                    LatLng p2 = ring1.get(i2);
                    LatLng p3 = ring2.get(i3);
                    LatLng p4 = ring2.get(i4);
                    double cross1 = crossProduct(p3, p4, p1);
                    double cross2 = crossProduct(p3, p4, p2);
                    double cross3 = crossProduct(p1, p2, p3);
                    double cross4 = crossProduct(p1, p2, p4);
                    boolean cond1 = (cross1 > 0.0d && cross2 < 0.0d) || (cross1 < 0.0d && cross2 > 0.0d);
                    boolean cond2 = (cross3 > 0.0d && cross4 < 0.0d) || (cross3 < 0.0d && cross4 > 0.0d);
                    if (cond1 && cond2) return true;
                    // A zero cross product only puts the point on the infinite line through the
                    // other segment; the bounding-box test confirms it lies on the segment itself,
                    // so touching and collinear overlaps count as intersections.
                    if (cross1 == 0.0d && isInRectangle(p3, p4, p1)) return true;
                    if (cross2 == 0.0d && isInRectangle(p3, p4, p2)) return true;
                    if (cross3 == 0.0d && isInRectangle(p1, p2, p3)) return true;
                    if (cross4 == 0.0d && isInRectangle(p1, p2, p4)) return true;
                }
            }
        } catch (Throwable t) { LogMessages.logError("", t, StringDecoder.decodeString("")); }
        return false;
    }

    /** The cross product of (b - a) and (c - a), longitude as x and latitude as y. */
    public static double crossProduct(LatLng a, LatLng b, LatLng c) {
        // The sign is positive when c lies to the left of the direction a to b, with latitude
        // pointing up, negative when it lies to the right, and zero when the three points are
        // collinear.
        return (b.longitude - a.longitude) * (c.latitude - a.latitude)
                - (b.latitude - a.latitude) * (c.longitude - a.longitude);
    }

    /** Whether p lies in the rectangle that a and b span. */
    public static boolean isInRectangle(LatLng a, LatLng b, LatLng p) {
        // All four bounds are inclusive, so a and b themselves and points on the box edges count
        // as inside.
        return p.longitude >= Math.min(a.longitude, b.longitude) && p.longitude <= Math.max(a.longitude, b.longitude)
                && p.latitude >= Math.min(a.latitude, b.latitude) && p.latitude <= Math.max(a.latitude, b.latitude);
    }

    /**
     * Divides by 2^(20 - zoom) * zoomScale, the inverse of scaleBitmapUnits. Example: zoomScale 1,
     * zoom 18, 400 level-20 units gives 400 / 4 = 100.
     */
    public static float pixelsToMapUnit(float zoomScale, float zoom, double pixels) {
        return (float) (pixels / (Math.pow(2.0, (double) (20.0f - zoom)) * ((double) zoomScale)));
    }

    /**
     * Scales a screen length up to level-20 units: at zoom 20 with zoomScale 1 the value is
     * unchanged, and each level below 20 doubles it. Example: zoomScale 2, zoom 17, 10 pixels
     * gives 10 * 8 * 2 = 160.
     */
    public static float scaleBitmapUnits(float zoomScale, float zoom, float pixels) {
        return (float) (((double) pixels) * Math.pow(2.0, (double) (20.0f - zoom)) * ((double) zoomScale));
    }

    /**
     * Gives false when the context, the system service, the active network or its state is
     * missing. Otherwise any state except DISCONNECTED or DISCONNECTING counts as connected,
     * including CONNECTING, SUSPENDED and UNKNOWN.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(""));
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) return false;
        NetworkInfo.State state = info.getState();
        return state != null && !state.equals(NetworkInfo.State.DISCONNECTED) && !state.equals(NetworkInfo.State.DISCONNECTING);
    }

    /**
     * Normalised Mercator projection onto the unit square. x = lon/360 + 0.5 maps -180, 0 and 180
     * to 0, 0.5 and 1. y = 0.5 - ln((1+sin lat)/(1-sin lat)) / (4π) is 0.5 at the equator and
     * falls toward the north. At ±90 latitude the logarithm is infinite.
     */
    public static DPoint latLngToDPoint(LatLng latLng) {
        double x = (latLng.longitude / 360.0d) + 0.5d;
        double sinLat = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5d + ((Math.log((1.0d + sinLat) / (1.0d - sinLat)) * 0.5d) / -6.283185307179586d);
        return DPoint.obtain(x * 1.0d, y * 1.0d);
    }

    /**
     * Shoelace sum over the first count points: the sum of x_prev*y_cur - x_cur*y_prev is twice
     * the signed area, and a negative sum means clockwise when y grows upward. Example: scaled
     * points (0,0), (0,1), (1,0) give -1, so the result is true. Fewer than three points give
     * false.
     */
    public static boolean isClockwiseRing(List<IPoint> points, int count) {
        if (count < 3) return false;

        double sum = 0.0;
        int prev = count - 1;
        for (int i = 0; i < count; i++) {
            IPoint prevPt = points.get(prev);
            IPoint currPt = points.get(i);
            sum += (prevPt.x / 1e6) * (currPt.y / 1e6)
                 - (currPt.x / 1e6) * (prevPt.y / 1e6);
            prev = i;
        }
        return sum < 0.0;
    }

    /**
     * Creates a subdirectory inside the directory from ensureMapStorageDir when it is absent. The
     * result of mkdir is not checked, so the path, ending in a separator, is returned even if
     * creation failed.
     */
    public static String getMapCacheDir(Context ctx) {
        String cacheDir = ensureMapStorageDir(ctx);
        if (cacheDir == null) return null;
        File cacheSub = new File(cacheDir, StringDecoder.decodeString(""));
        if (!cacheSub.exists()) cacheSub.mkdir();
        return cacheSub.toString() + File.separator;
    }

    /**
     * Creates the named directory under FileUtil.getMapBaseStorage(ctx) when it is missing and
     * returns its path with a trailing separator.
     */
    public static String ensureMapStorageDir(Context ctx) {
        File base = new File(FileUtil.getMapBaseStorage(ctx), StringDecoder.decodeString(""));
        if (!base.exists()) base.mkdir();
        String path = base.toString() + File.separator;
        File map = new File(path);
        if (!map.exists()) map.mkdir();
        return base.toString() + File.separator;
    }

    /**
     * Only builds the path string, ending in a separator; unlike ensureMapStorageDir it creates
     * nothing on disk.
     */
    public static String getMapBaseDir(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtil.getMapBaseStorage(ctx));
        LogMessages.appendWithSeparator(sb, File.separator, "");
        return sb.append(File.separator).toString();
    }

    /**
     * Clamps a centre so the viewport stays within the bounds. The viewport's extent on each side
     * of the anchor is converted from pixels to level-20 units at the current zoom, then added to
     * the min bounds and subtracted from the max bounds. Example: zoom 20, zoomScale 1, width 800,
     * anchor 400 clamps x into [minX+400, maxX-400]. Note the parameter order (maxX, minY, minX,
     * maxY). Math.max is applied last, so when the bounds are narrower than the viewport the lower
     * limit wins.
     */
    public static synchronized int[] clampCenterToMap(int maxX, int minY, int minX, int maxY,
                                          IMapConfig config, IGLMapState mapState,
                                          int centerX, int centerY) {
        int mapW = config.getMapWidth();
        int mapH = config.getMapHeight();
        int anchorX = config.getAnchorX();
        int anchorY = config.getAnchorY();
        float left = scaleBitmapUnits(config.getMapZoomScale(), mapState.getMapZoomer(), anchorX);
        float right = scaleBitmapUnits(config.getMapZoomScale(), mapState.getMapZoomer(), mapW - anchorX);
        float top = scaleBitmapUnits(config.getMapZoomScale(), mapState.getMapZoomer(), anchorY);
        float bottom = scaleBitmapUnits(config.getMapZoomScale(), mapState.getMapZoomer(), mapH - anchorY);
        return new int[]{(int) Math.max(minX + left, Math.min(centerX, maxX - right)),
                         (int) Math.max(minY + top, Math.min(centerY, maxY - bottom))};
    }

    /**
     * Fits the bounds into a widthPx by heightPx viewport minus the padding. Both corners are
     * projected to level-20 pixels, and each axis gets a zoom from scaleToZoom. The smaller of the
     * two zooms is kept so both axes fit, then clamped to the config's limits. The centre is then
     * placed so the content sits between the paddings, and shifted by the anchor's offset from the
     * middle of the map. Returns null when the bounds or config are missing, or when both spans
     * are negative.
     */
    public static Pair<Float, IPoint> computeBoundsZoomCenter(
            IMapConfig config,
            int padLeft, int padRight, int padTop, int padBottom,
            LatLngBounds bounds, int widthPx, int heightPx) {
        if (bounds == null || bounds.northeast == null || bounds.southwest == null) return null;
        if (config == null) return null;

        Point neTile = VirtualEarthProjection.latLongToPixels(bounds.northeast.latitude, bounds.northeast.longitude, 20);
        Point swTile = VirtualEarthProjection.latLongToPixels(bounds.southwest.latitude, bounds.southwest.longitude, 20);

        int boundsWidth = neTile.x - swTile.x;
        // Projected y grows southward, so south minus north is positive for ordinary bounds.
        int boundsHeight = swTile.y - neTile.y;
        int availWidth = widthPx - (padLeft + padRight);
        int availHeight = heightPx - (padTop + padBottom);

        // A single zero or negative span, or non-positive free space, is forced to 1, which keeps
        // the later divisions and logarithms finite.
        if (boundsWidth < 0 && boundsHeight < 0) return null;
        if (boundsWidth <= 0) boundsWidth = 1;
        if (boundsHeight <= 0) boundsHeight = 1;
        if (availWidth <= 0) availWidth = 1;
        if (availHeight <= 0) availHeight = 1;

        config.getSZ();
        float targetZoom;
        boolean widthLimited = false;
        // Bounds that collapse to one point have no span to fit, so the maximum zoom is used and
        // the case is treated as width-limited.
        if (neTile.x == swTile.x && neTile.y == swTile.y) {
            targetZoom = config.getMaxZoomLevel();
            widthLimited = true;
        } else {
            // Example: zoomScale 1, availHeight 500, span 64000 gives 20 - log2(64000/500) = 20 -
            // 7 = 13.
            float zoomHeight = (float) scaleToZoom(config.getMapZoomScale(), (double) availHeight, (double) Math.abs(swTile.y - neTile.y));
            float zoomWidth = (float) scaleToZoom(config.getMapZoomScale(), (double) availWidth, (double) Math.abs(swTile.x - neTile.x));
            targetZoom = Math.min(zoomWidth, zoomHeight);
            // Records whether width was the binding axis before the zoom is clamped; this choice
            // picks the centring branch below.
            widthLimited = targetZoom == zoomWidth;
            targetZoom = Math.min(config.getMaxZoomLevel(), Math.max(config.getMinZoomLevel(), targetZoom));
        }

        Pair<Float, Boolean> clamped = new Pair<>(targetZoom, widthLimited);
        targetZoom = clamped.first;
        widthLimited = clamped.second;

        // Converts the level-20 spans to on-screen pixels at the chosen zoom; for example, a span
        // of 64000 at zoom 13 with zoomScale 1 becomes 500.
        float contentWidthUnits = pixelsToMapUnit(config.getMapZoomScale(), targetZoom, (double) boundsWidth);
        float contentHeightUnits = pixelsToMapUnit(config.getMapZoomScale(), targetZoom, (double) boundsHeight);

        int centerX;
        float baseY;
        float offsetY;
        // This formula puts the centre half the content plus half the padding difference from the
        // west edge, in level-20 units; with equal left and right padding it reduces to swTile.x +
        // boundsWidth/2, the midpoint.
        if (targetZoom >= config.getMaxZoomLevel()) {
            centerX = (int) ((padRight - padLeft + contentWidthUnits) * boundsWidth
                    / (contentWidthUnits * 2.0f) + swTile.x);
            baseY = neTile.y;
            offsetY = (padBottom - padTop + contentHeightUnits) * boundsHeight / (contentHeightUnits * 2.0f);
        } else if (!widthLimited) {
            centerX = (int) ((padRight - padLeft + contentWidthUnits) * boundsWidth
                    / (contentWidthUnits * 2.0f) + swTile.x);
            baseY = neTile.y;
            // When height is the binding axis, the y offset is the distance from the top padding
            // to the viewport middle, taken as a fraction of the on-screen content height and
            // scaled back to level-20 units.
            offsetY = (heightPx / 2 - padTop) / contentHeightUnits * boundsHeight;
        } else {
            // When width is the binding axis, x is measured the same way from the left padding to
            // the viewport middle, starting at the west edge.
            centerX = (int) ((widthPx / 2 - padLeft) / contentWidthUnits * boundsWidth + swTile.x);
            baseY = neTile.y;
            offsetY = (padBottom - padTop + contentHeightUnits) * boundsHeight / (contentHeightUnits * 2.0f);
        }
        int centerY = (int) (offsetY + baseY);

        // Offset of the anchor from the map's middle (>> 1 halves the size), converted to level-20
        // units at the target zoom, so the returned point suits a camera whose anchor is not
        // centred.
        float anchorOffsetX = (float) config.getAnchorX() - ((float) (config.getMapWidth() >> 1));
        float anchorOffsetY = (float) config.getAnchorY() - ((float) (config.getMapHeight() >> 1));
        int centerTileX = (int) (scaleBitmapUnits(config.getMapZoomScale(), targetZoom, anchorOffsetX) + centerX);
        int centerTileY = (int) (scaleBitmapUnits(config.getMapZoomScale(), targetZoom, anchorOffsetY) + centerY);

        return new Pair<>(targetZoom, IPoint.obtain(centerTileX, centerTileY));
    }

    /**
     * Projects the point into a temporary IPoint at level 20, asks the map state for a zoom, and
     * recycles the temporary point before returning, so only the float result escapes.
     */
    public static float calcZoomForLatLng(IGLMapState mapState, int viewportW, int viewportH,
                                           double lat, double lng, int bearing) {
        IPoint tilePoint = IPoint.obtain();
        VirtualEarthProjection.latLongToPixels(lat, lng, 20, tilePoint);
        float zoom = mapState.calculateMapZoomer(viewportW, viewportH, tilePoint.x, tilePoint.y, bearing);
        tilePoint.recycle();
        return zoom;
    }

    /**
     * Without a config the range falls back to [3, 20]; for example, 21 becomes 20 and 2.5 becomes
     * 3.
     */
    public static float clampZoom(IMapConfig config, float zoom) {
        if (config != null) {
            if (zoom > config.getMaxZoomLevel()) return config.getMaxZoomLevel();
            if (zoom < config.getMinZoomLevel()) return config.getMinZoomLevel();
        } else {
            if (zoom > 20.0f) return 20.0f;
            if (zoom < 3.0f) return 3.0f;
        }
        return zoom;
    }

    /**
     * Starts from config.getSZ(). Only when both axes differ does it compute a zoom per axis and
     * keep the larger one, unlike computeBoundsZoomCenter, which keeps the smaller.
     */
    public static float calcMapScale(IMapConfig config, int srcX, int srcY,
                                      int dstX, int dstY, int width, int height) {
        float scale = config.getSZ();
        if (srcX != dstX && srcY != dstY) {
            float zoomH = (float) scaleToZoom(config.getMapZoomScale(), (double) height, (double) Math.abs(dstY - srcY));
            float zoomW = (float) scaleToZoom(config.getMapZoomScale(), (double) width, (double) Math.abs(dstX - srcX));
            scale = Math.max(zoomW, zoomH);
        }
        return scale;
    }

    /**
     * Inverse of the 2^(20 - zoom) scaling: zoom = 20 - log2(pixels / (bounds * zoomScale)).
     * Example: a span of 262144 level-20 units shown over 256 pixels with zoomScale 1 gives 20 -
     * 10 = 10.
     */
    public static double scaleToZoom(float zoomScale, double bounds, double pixels) {
        return 20.0 - (Math.log(pixels / (bounds * ((double) zoomScale))) / Math.log(2.0));
    }

    /**
     * Walks the view tree depth first, taking a TextView's own text and then each descendant's
     * non-empty text, each preceded by a decoded string. A null view gives an empty string; on an
     * error the stack trace is printed and the text gathered so far is returned.
     */
    public static String extractViewText(View v) {
        StringBuilder out = new StringBuilder();
        if (v != null) {
            try {
                if (v instanceof TextView) out.append(((TextView) v).getText().toString());
                if (v instanceof ViewGroup) {
                    int count = ((ViewGroup) v).getChildCount();
                    for (int i = 0; i < count; i++) {
                        String childText = extractViewText(((ViewGroup) v).getChildAt(i));
                        if (!TextUtils.isEmpty(childText)) {
                            out.append(StringDecoder.decodeString(""));
                            out.append(childText);
                        }
                    }
                }
            } catch (Throwable t) { t.printStackTrace(); }
        }
        return out.toString();
    }

    /**
     * String.valueOf turns a null value into the text "null" rather than throwing.
     */
    public static String concatWithValue(String prefix, Object value) {
        return LogMessages.newBuilder(prefix)
                .append(StringDecoder.decodeString(""))
                .append(String.valueOf(value))
                .toString();
    }

    /**
     * The decoded string goes between parts but not after the last one. No parts give an empty
     * string, and a null part is appended as "null".
     */
    public static String joinStrings(String... parts) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String part : parts) {
            sb.append(part);
            if (i != parts.length - 1) {
                sb.append(StringDecoder.decodeString(""));
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * From 1000 up, integer division drops the remainder, so 1999 gives 1 followed by the decoded
     * suffix.
     */
    public static String formatDistance(int distance) {
        return distance < 1000
                ? LogMessages.concatTo("", LogMessages.builderOf(distance))
                : distance / 1000 + StringDecoder.decodeString("");
    }

    /**
     * True only when the circle touches no ring edge, its centre lies in no hole, and the centre
     * is inside the ring; with no edge contact and the centre inside, the whole circle is inside
     * the ring. Holes are checked only against the centre. A null centre or any error gives false.
     */
    public static boolean isCircleInArea(List<LatLng> ring, List<BaseHoleOptions> holes, CircleHoleOptions circle) {
        try {
            if (circleIntersectsRing(ring, circle)) return false;
            LatLng center = circle.getCenter();
            boolean insideRing = false;
            if (center != null) {
                try {
                    boolean insideHole = false;
                    if (holes.size() > 0) {
                        for (BaseHoleOptions hole : holes) {
                            if (holeContainsPoint(hole, center)) {
                                insideHole = true;
                                break;
                            }
                        }
                    }
                    if (!insideHole) insideRing = isPointInPolygon(center, ring);
                } catch (Throwable t) {
                    ErrorReporter.reportThrowable(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    t.printStackTrace();
                }
            }
            return insideRing;
        } catch (Throwable t) {
            LogMessages.logError("", t, StringDecoder.decodeString(""));
            return false;
        }
    }

    /**
     * Every vertex must lie outside all holes and within maxDist line distance of center; the
     * first failing vertex returns false. A polygon with no vertices gives true. Errors are
     * logged.
     */
    public static boolean isPolygonWithinDistance(double maxDist, LatLng center, List<BaseHoleOptions> holes, PolygonHoleOptions polygon) {
        boolean withinDist = true;
        try {
            List<LatLng> points = polygon.getPoints();
            for (int i = 0; i < points.size(); i++) {
                LatLng pt = points.get(i);
                boolean inHole = false;
                if (holes.size() > 0) {
                    for (BaseHoleOptions hole : holes) {
                        if (holeContainsPoint(hole, pt)) {
                            inHole = true;
                            break;
                        }
                    }
                }
                // a vertex lying in a hole also fails the check
                withinDist = !inHole && maxDist >= AMapUtils.calculateLineDistance(center, pt);
                if (!withinDist) return withinDist;
            }
        } catch (Throwable t) {
            LogMessages.logError("", t, StringDecoder.decodeString(""));
        }
        return withinDist;
    }

    /**
     * True only when every vertex of polygon passes isPointInPolygon against ring; the loop stops
     * at the first vertex outside. Null inputs, errors, or a polygon with no vertices leave the
     * initial false.
     */
    public static boolean polygonInsideRing(List<LatLng> ring, PolygonHoleOptions polygon) {
        boolean allInside = false;
        if (ring != null && polygon != null) {
            try {
                List<LatLng> pts = polygon.getPoints();
                int i = 0;
                while (true) {
                    if (i >= pts.size()) break;
                    allInside = isPointInPolygon(pts.get(i), ring);
                    if (allInside) i++; else break;
                }
            } catch (Throwable t) {
                LogMessages.logError("", t, StringDecoder.decodeString(""));
            }
        }
        return allInside;
    }

    /**
     * For polygon holes, there is overlap when a vertex of either shape lies inside the other or
     * when their edges intersect. For circle holes, overlap means the circle touches the polygon's
     * boundary. The method returns at the first overlap, and errors on a polygon hole count as no
     * overlap.
     */
    public static boolean polygonOverlapsHoles(List<BaseHoleOptions> holes, PolygonHoleOptions polygon) {
        boolean result = false;
        for (int i = 0; i < holes.size(); i++) {
            BaseHoleOptions hole = holes.get(i);
            if (hole instanceof PolygonHoleOptions) {
                PolygonHoleOptions holePoly = (PolygonHoleOptions) hole;
                List<LatLng> edge1 = holePoly.getPoints();
                List<LatLng> edge2 = polygon.getPoints();
                try {
                    boolean pointInside = false;
                    for (int j = 0; j < edge2.size(); j++) {
                        if (isPointInPolygon(edge2.get(j), edge1)) { pointInside = true; break; }
                    }
                    // The reverse test catches a hole lying wholly inside the new polygon, whose
                    // vertices are not inside the hole.
                    if (!pointInside) {
                        for (int k = 0; k < edge1.size(); k++) {
                            if (isPointInPolygon(edge1.get(k), edge2)) { pointInside = true; break; }
                        }
                    }
                    result = pointInside || ringsEdgesIntersect(edge1, edge2);
                } catch (Throwable t) {
                    LogMessages.logError("", t, StringDecoder.decodeString(""));
                    result = false;
                }
                if (result) return true;
            } else if (hole instanceof CircleHoleOptions) {
                CircleHoleOptions circle = (CircleHoleOptions) hole;
                result = circleIntersectsRing(polygon.getPoints(), circle);
                if (result) return true;
            }
        }
        return result;
    }

    /**
     * Passing 0 generates a new texture name; passing an existing one re-uploads into it, and the
     * name is returned for reuse. A null or recycled bitmap returns 0 without any GL call. The
     * texture is bound on unit 0 to the 2D target with linear filtering, and repeat chooses
     * repeating wrap over edge clamping on both axes before mip level 0 is uploaded.
     */
    public static int uploadTexture(int texId, Bitmap bitmap, boolean repeat) {
        if (bitmap == null || bitmap.isRecycled()) return 0;
        if (texId == 0) {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            texId = tex[0];
        }
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, texId);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        if (repeat) {
            GLES20.glTexParameterf(3553, 10242, 10497.0f);
            GLES20.glTexParameterf(3553, 10243, 10497.0f);
        } else {
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
        }
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        return texId;
    }

    /**
     * Raises each padding to at least 1 before delegating; bounds, width and height are passed
     * through unchanged.
     */
    public static Pair<Float, IPoint> calcZoomForUpdate(AbstractCameraUpdateMessage msg, IMapConfig config) {
        LatLngBounds bounds = msg.bounds;
        int w = msg.width;
        int h = msg.height;
        return computeBoundsZoomCenter(config,
                Math.max(msg.paddingLeft, 1),
                Math.max(msg.paddingRight, 1),
                Math.max(msg.paddingTop, 1),
                Math.max(msg.paddingBottom, 1),
                bounds, w, h);
    }

    /**
     * Sizes are truncated, so a width of 101 at scale 0.5 becomes 50. A scale that truncates a
     * side to zero makes createScaledBitmap throw, and that error is not caught here.
     */
    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        if (src == null) return null;
        int newW = (int) (src.getWidth() * scale);
        int newH = (int) (src.getHeight() * scale);
        return Bitmap.createScaledBitmap(src, newW, newH, true);
    }

    /**
     * Direction of p1 to p2 in degrees within (-180, 180], with 0 along +x and 90 along +y; for
     * example, (0,0) to (0,1) gives 90.
     */
    public static float angleBetween(DPoint p1, DPoint p2) {
        return (float) (Math.atan2(p2.y - p1.y, p2.x - p1.x) / Math.PI * 180.0d);
    }

    /**
     * Sets an inverted, empty box so the first expandRect call takes the point on every side. top
     * starts at MIN and bottom at MAX because expandRect keeps the largest y in top and the
     * smallest in bottom.
     */
    public static void resetBounds(Rect r) {
        if (r != null) r.set(Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Example after resetBounds: (5,7) sets left = right = 5 and top = bottom = 7; then (2,9)
     * moves left to 2 and top to 9.
     */
    public static void expandRect(Rect r, int x, int y) {
        if (r != null) {
            if (x < r.left) r.left = x;
            if (x > r.right) r.right = x;
            if (y > r.top) r.top = y;
            if (y < r.bottom) r.bottom = y;
        }
    }

    /**
     * Converts four screen points into map coordinates in the order top-left, top-right,
     * bottom-right, bottom-left. They extend 100 pixels beyond the left, right and bottom edges,
     * and the top edge sits 10 pixels short of the sky height. The temporary points are recycled
     * only after their values are copied into the shared mapCorners array.
     */
    public static FPoint[] computeMapCorners(IAMapDelegate map) {
        float skyH = map.getSkyHeight();
        FPoint p1 = FPoint.obtain();
        int offsetY = (int) (skyH - 10.0f);
        map.pixel2Map(-100, offsetY, p1);
        mapCorners[0].set(p1.x, p1.y);
        FPoint p2 = FPoint.obtain();
        map.pixel2Map((map.getMapWidth() + 100) - 0, offsetY, p2);
        mapCorners[1].set(p2.x, p2.y);
        FPoint p3 = FPoint.obtain();
        map.pixel2Map((map.getMapWidth() + 100) - 0, (map.getMapHeight() + 100) - 0, p3);
        mapCorners[2].set(p3.x, p3.y);
        FPoint p4 = FPoint.obtain();
        map.pixel2Map(-100, (map.getMapHeight() + 100) - 0, p4);
        mapCorners[3].set(p4.x, p4.y);
        p1.recycle();
        p2.recycle();
        p3.recycle();
        p4.recycle();
        return mapCorners;
    }

    /**
     * Always creates a new texture name, because 0 is passed as the id.
     */
    public static int createTextureFromBitmap(Bitmap bitmap, boolean repeat) {
        return uploadTexture(0, bitmap, repeat);
    }

    /**
     * Overwrites a region at (xOffset, yOffset) of an existing texture on unit 0. The region must
     * fit inside storage already allocated by an earlier full upload, such as uploadTexture. No
     * filtering or wrap parameters are set here; those set earlier on the texture stay in effect.
     */
    public static int updateTextureSub(int texId, Bitmap bitmap, int xOffset, int yOffset) {
        if (bitmap == null || bitmap.isRecycled()) return 0;
        if (texId == 0) {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            texId = tex[0];
        }
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, texId);
        GLUtils.texSubImage2D(3553, 0, xOffset, yOffset, bitmap);
        return texId;
    }

    /**
     * Clears the buffer, copies data in, and rewinds to position 0 so a reader starts at the first
     * float. The calls go through Buffer so they bind to methods declared there rather than
     * FloatBuffer's Java 9 covariant overrides. Data longer than the capacity throws, and that is
     * logged and returns null.
     */
    public static FloatBuffer fillFloatBuffer(float[] data, FloatBuffer buffer) {
        try {
            ((Buffer) buffer).clear();
            buffer.put(data);
            ((Buffer) buffer).position(0);
            return buffer;
        } catch (Throwable t) {
            LogMessages.logError("", t, StringDecoder.decodeString(""));
            return null;
        }
    }

    /**
     * Allocates 4 bytes per float in a direct buffer with native byte order, the layout GL needs
     * for client arrays; for example, 6 floats take 24 bytes. The buffer is rewound so reading
     * starts at the first float.
     */
    public static FloatBuffer createFloatBuffer(float[] data) {
        try {
            ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
            bb.order(ByteOrder.nativeOrder());
            FloatBuffer fb = bb.asFloatBuffer();
            fb.put(data);
            ((Buffer) fb).position(0);
            return fb;
        } catch (Throwable t) {
            LogMessages.logError("", t, StringDecoder.decodeString(""));
            return null;
        }
    }

    /**
     * Renders a view that may not be attached: text scrolling is turned off, stale drawing cache
     * is dropped, and the view is measured with UNSPECIFIED specs (mode 0) so it takes its natural
     * size. It is then laid out at the origin, and the cache is copied into an immutable ARGB_8888
     * bitmap that outlives the cache. No cache or any error gives null.
     */
    public static Bitmap viewToBitmap(View view) {
        try {
            disableHorizontalScrolling(view);
            view.destroyDrawingCache();
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                return drawingCache.copy(Bitmap.Config.ARGB_8888, false);
            }
            return null;
        } catch (Throwable t) {
            LogMessages.logError("", t, StringDecoder.decodeString(""));
            return null;
        }
    }

    /**
     * Recurses through view groups and turns off horizontal scrolling on each TextView, so its
     * text is measured within a bounded width.
     */
    public static void disableHorizontalScrolling(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableHorizontalScrolling(group.getChildAt(i));
            }
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setHorizontallyScrolling(false);
        }
    }

    /**
     * Decodes the image, copies it to a mutable bitmap, and overwrites every pixel. Column 0 and
     * row 0 get borderColor, or keep their original pixels when transparentBorder is true; all
     * other pixels get fillColor. Example: a 3x3 image has 5 border pixels and 4 fill pixels. The
     * result is re-encoded as lossless PNG, and any failure returns the input bytes.
     */
    public static byte[] paintBitmapBorder(byte[] imgData, int fillColor, int borderColor, boolean transparentBorder) {
        try {
            Bitmap src = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            Bitmap dest = src.copy(src.getConfig(), true);
            int w = src.getWidth();
            int h = src.getHeight();
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    if (x == 0 || y == 0) {
                        if (!transparentBorder) dest.setPixel(x, y, borderColor);
                    } else {
                        dest.setPixel(x, y, fillColor);
                    }
                }
            }
            ByteArrayOutputStream out = null;
            byte[] result = null;
            try {
                out = new ByteArrayOutputStream();
                dest.compress(Bitmap.CompressFormat.PNG, 100, out);
                result = out.toByteArray();
            } catch (Throwable t) {
                // on failure the original bytes are returned
            } finally {
                if (out != null) try { out.close(); } catch (Throwable t2) { t2.printStackTrace(); }
            }
            return result != null ? result : imgData;
        } catch (Throwable t) {
            t.printStackTrace();
            return imgData;
        }
    }

    /**
     * Decodes an asset opened through AssetProvider.getPatchedAssets. On any error it reports to
     * ErrorReporter and to the maps exception logger, then returns null.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        InputStream in = null;
        try {
            in = AssetProvider.getPatchedAssets(context).open(fileName);
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            return bmp;
        } catch (Throwable t) {
            ErrorReporter.reportThrowable(t, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            reportException(t);
            return null;
        }
    }

    /**
     * Builds the settings once and caches them in HeaderConstants.instance; later calls return the
     * cached object. Any exception returns null and leaves nothing cached.
     */
    public static AppSettings getSharedInstance() {
        try {
            if (HeaderConstants.instance == null) {
                AppSettings.Builder builder = new AppSettings.Builder(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        HeaderConstants.headerValue);
                builder.setPatterns(new String[]{
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                });
                builder.key = StringDecoder.decodeString("");
                HeaderConstants.instance = builder.build();
            }
            return HeaderConstants.instance;
        } catch (Throwable t) { return null; }
    }

    /**
     * Reads 2048-byte chunks until read returns -1, then decodes all the bytes with the charset
     * named by the decoded string. The stream is not closed here, so the caller still owns it.
     * Errors are logged and give null.
     */
    public static String readStreamToString(InputStream stream) {
        String result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            while (true) {
                int len = stream.read(buf, 0, buf.length);
                if (len == -1) break;
                baos.write(buf, 0, len);
            }
            result = new String(baos.toByteArray(), StringDecoder.decodeString(""));
        } catch (Throwable t) {
            LogMessages.logError("", t, StringDecoder.decodeString(""));
        }
        return result;
    }

    /**
     * Returns the input unchanged when it is empty, when parsing throws, or when its authority
     * starts with the first decoded prefix; the other branches rebuild the URI with a changed
     * authority.
     */
    public static String fixUriAuthority(String uri) {
        if (TextUtils.isEmpty(uri)) return uri;
        try {
            Uri parsed = Uri.parse(uri);
            if (parsed.getAuthority() != null && parsed.getAuthority().startsWith(StringDecoder.decodeString(""))) {
                return uri;
            } else if (parsed.getAuthority() == null || !parsed.getAuthority().startsWith(StringDecoder.decodeString(""))) {
                return parsed.buildUpon().authority(StringDecoder.decodeString("") + parsed.getAuthority()).build().toString();
            } else {
                return parsed.buildUpon().authority(StringDecoder.decodeString("")).build().toString();
            }
        } catch (Throwable t) {
            return uri;
        }
    }

    /**
     * Forwards to the exception logger set on MapsInitializer, if any; anything the logger throws
     * is swallowed so reporting never propagates.
     */
    public static void reportException(Throwable t) {
        try {
            if (MapsInitializer.getExceptionLogger() != null)
                MapsInitializer.getExceptionLogger().onException(t);
        } catch (Throwable t2) { }
    }

    /**
     * Caps value at 40 when abroad mode is enabled and the abroad state is not 1; a null config
     * counts as not enabled. Otherwise values up to 40 pass unchanged, and larger ones are capped
     * by zoom: 40 up to 15, 56 up to 16, 66 up to 17, 74 up to 18, and 80 above. Example: zoom
     * 16.5 and value 70 give 66.
     */
    public static float calcZoomForRegion(IMapConfig config, float value, float zoom) {
        boolean abroadEnabled;
        boolean abroadState;
        if (config != null) {
            abroadEnabled = config.isAbroadEnable();
            abroadState = config.getAbroadState() != 1;
        } else {
            abroadEnabled = false;
            abroadState = false;
        }
        if (abroadEnabled && abroadState) {
            if (value > 40.0f) return 40.0f;
            return value;
        }
        if (value > 40.0f) {
            float limit = zoom <= 15.0f ? 40 : zoom <= 16.0f ? 56 : zoom <= 17.0f ? 66
                    : zoom <= 18.0f ? 74 : zoom <= 18.0f ? 78 : 80;
            if (value > limit) value = limit;
        }
        return value;
    }

    public static void releaseBitmap(Bitmap bitmap) {
    }

    /**
     * Clips the subject in four passes, one per clip edge from clipEdges[i] to clipEdges[i+1],
     * wrapping the last edge to the first; each pass keeps the points that pass isPointLeftOfEdge
     * and feeds its output to the next. clipEdges needs at least four points. Only edges j to j+1
     * are walked, so the closing edge is clipped only when the list repeats its first point at the
     * end.
     */
    public static List<FPoint> clipPolygon(FPoint[] clipEdges, List<FPoint> subject) {
        List<FPoint> output = new ArrayList<>();
        List<FPoint> input = new ArrayList<>(subject);
        for (int i = 0; i < 4; i++) {
            output.clear();
            int inputSize = input.size();
            for (int j = 0; j < inputSize - 1; j++) {
                FPoint current = input.get(j % inputSize);
                FPoint next = input.get((j + 1) % inputSize);
                // The first vertex enters only here, if inside; after that each edge adds its end
                // point or crossing, so each kept vertex appears once.
                if (j == 0 && isPointLeftOfEdge(current, clipEdges[i], clipEdges[(i + 1) % clipEdges.length])) {
                    output.add(current);
                }
                if (isPointLeftOfEdge(current, clipEdges[i], clipEdges[(i + 1) % clipEdges.length])) {
                    if (isPointLeftOfEdge(next, clipEdges[i], clipEdges[(i + 1) % clipEdges.length])) {
                        output.add(next);
                    } else {
                        // Inside to outside adds only the crossing; outside to inside adds the
                        // crossing and then next; two outside points add nothing.
                        output.add(lineIntersection(clipEdges[i], clipEdges[(i + 1) % clipEdges.length], current, next));
                    }
                } else if (isPointLeftOfEdge(next, clipEdges[i], clipEdges[(i + 1) % clipEdges.length])) {
                    output.add(lineIntersection(clipEdges[i], clipEdges[(i + 1) % clipEdges.length], current, next));
                    output.add(next);
                }
            }
            input.clear();
            for (int k = 0; k < output.size(); k++) input.add(output.get(k));
        }
        return input;
    }

    /**
     * Same passes as clipPolygon, but every subject point must be an FPoint3, since the cast
     * throws otherwise. Each new crossing point takes the colorIndex of the edge endpoint that
     * lies outside the clip edge.
     */
    public static List<FPoint> clipPolygonWithColor(FPoint[] clipEdges, List<FPoint> subject) {
        List<FPoint> output = new ArrayList<>();
        List<FPoint> input = new ArrayList<>(subject);
        for (int i = 0; i < 4; i++) {
            output.clear();
            int inputSize = input.size();
            for (int j = 0; j < inputSize - 1; j++) {
                FPoint3 current = (FPoint3) input.get(j % inputSize);
                FPoint3 next = (FPoint3) input.get((j + 1) % inputSize);
                if (j == 0 && isPointLeftOfEdge(current, clipEdges[i], clipEdges[(i + 1) % clipEdges.length])) {
                    output.add(current);
                }
                if (isPointLeftOfEdge(current, clipEdges[i], clipEdges[(i + 1) % clipEdges.length])) {
                    if (isPointLeftOfEdge(next, clipEdges[i], clipEdges[(i + 1) % clipEdges.length])) {
                        output.add(next);
                    } else {
                        output.add(intersectPointWithColor(clipEdges[i], clipEdges[(i + 1) % clipEdges.length], current, next, next.colorIndex));
                    }
                } else if (isPointLeftOfEdge(next, clipEdges[i], clipEdges[(i + 1) % clipEdges.length])) {
                    output.add(intersectPointWithColor(clipEdges[i], clipEdges[(i + 1) % clipEdges.length], current, next, current.colorIndex));
                    output.add(next);
                }
            }
            input.clear();
            for (int k = 0; k < output.size(); k++) input.add(output.get(k));
        }
        return input;
    }

    /**
     * Same line intersection as lineIntersection, but it allocates a new FPoint3 carrying the
     * given colorIndex.
     */
    public static FPoint3 intersectPointWithColor(FPoint p1, FPoint p2, FPoint3 p3, FPoint3 p4, int colorIndex) {
        FPoint3 result = new FPoint3(0.0f, 0.0f, colorIndex);
        float dy = p2.y - p1.y;
        float dx = p2.x - p1.x;
        double denom = (p1.x - p3.x) * dy - (p1.y - p3.y) * dx;
        float dx3 = p4.x - p3.x;
        float dy3 = p4.y - p3.y;
        double denom2 = dy * dx3 - dx * dy3;
        result.x = (float) (dx3 * denom / denom2 + p3.x);
        result.y = (float) (dy3 * denom / denom2 + p3.y);
        return result;
    }

    /**
     * Intersects the infinite lines p1-p2 and p3-p4 as p3 + t*(p4 - p3), with t =
     * numerator/denominator. Example: p1=(0,0), p2=(0,10), p3=(-2,5), p4=(2,5) give numerator 20
     * and denominator 40, so t = 0.5 and the point is (0,5). Parallel lines make the denominator
     * zero, and the coordinates come out infinite or NaN.
     */
    public static FPoint lineIntersection(FPoint p1, FPoint p2, FPoint p3, FPoint p4) {
        FPoint intersection = FPoint.obtain(0.0f, 0.0f);
        float dy = p2.y - p1.y;
        float dx = p2.x - p1.x;
        double numerator = (p1.x - p3.x) * dy - (p1.y - p3.y) * dx;
        float dx3 = p4.x - p3.x;
        float dy3 = p4.y - p3.y;
        double denominator = dy * dx3 - dx * dy3;
        intersection.x = (float) (dx3 * numerator / denominator + p3.x);
        intersection.y = (float) (dy3 * numerator / denominator + p3.y);
        return intersection;
    }

    /**
     * Cross product of (edgeEnd - edgeStart) and (p - edgeStart); it is positive on the left when
     * y grows upward, and points on the line also pass. Example: edge (0,0) to (1,0) with p =
     * (0,1) gives 1, so p passes.
     */
    public static boolean isPointLeftOfEdge(FPoint p, FPoint edgeStart, FPoint edgeEnd) {
        return (p.y - edgeStart.y) * (edgeEnd.x - edgeStart.x) - (edgeEnd.y - edgeStart.y) * (p.x - edgeStart.x) >= 0.0d;
    }

    /**
     * Even-odd test with longitude as x and latitude as y; a point on an edge counts as inside.
     * Null input or fewer than three points give false. An open ring is closed by temporarily
     * appending its first point to the caller's list, removed in finally, so the list must be
     * modifiable and is changed during the call.
     */
    public static boolean isPointInPolygon(LatLng pt, List<LatLng> ring) {
        if (pt == null || ring == null) return false;
        double px = pt.longitude;
        double py = pt.latitude;
        if (ring.size() < 3) return false;
        boolean closed = false;
        if (!ring.get(0).equals(ring.get(ring.size() - 1))) {
            ring.add(ring.get(0));
            closed = true;
        }
        int crossings = 0;
        try {
            // counts crossings of a ray cast from the point towards longitude 180
            int i = 0;
            while (i < ring.size() - 1) {
                double ex1 = ring.get(i).longitude;
                double ey1 = ring.get(i).latitude;
                i++;
                double ex2 = ring.get(i).longitude;
                double ey2 = ring.get(i).latitude;
                if (isPointOnSegment(px, py, ex1, ey1, ex2, ey2)) return true;
                // Horizontal edges cannot cross the horizontal ray in a single point, so they are
                // skipped.
                if (Math.abs(ey2 - ey1) < 1.0E-9d) continue;
                // A vertex lying on the ray counts only when it is the higher endpoint of its
                // edge, so a vertex shared by two edges is not counted twice.
                if (isPointOnSegment(ex1, ey1, px, py, 180.0d, py)) {
                    if (ey1 > ey2) crossings++;
                } else if (isPointOnSegment(ex2, ey2, px, py, 180.0d, py)) {
                    if (ey2 > ey1) crossings++;
                } else {
                    double dx = ex2 - ex1;
                    double dy = py - py;
                    double hdx = 180.0d - px;
                    double det = dx * dy - (ey2 - ey1) * hdx;
                    boolean intersects = false;
                    if (det != 0.0d) {
                        double lambda = ((ey1 - py) * hdx - (ex1 - px) * dy) / det;
                        double mu = ((ey1 - py) * dx - (ex1 - px) * (ey2 - ey1)) / det;
                        intersects = lambda >= 0.0d && lambda <= 1.0d && mu >= 0.0d && mu <= 1.0d;
                    }
                    if (intersects) crossings++;
                }
            }
            // An odd number of crossings means inside.
            return crossings % 2 != 0;
        } finally {
            if (closed) ring.remove(ring.size() - 1);
        }
    }

    /**
     * A circle hole contains the point when the line distance is at most the radius, so the
     * boundary counts, and a null centre gives false. Every other hole is cast to
     * PolygonHoleOptions, and a polygon with null or no points gives false.
     */
    public static boolean holeContainsPoint(BaseHoleOptions hole, LatLng pt) {
        if (hole instanceof CircleHoleOptions) {
            CircleHoleOptions circle = (CircleHoleOptions) hole;
            LatLng center = circle.getCenter();
            double radius = circle.getRadius();
            if (center == null) return false;
            return AMapUtils.calculateLineDistance(center, pt) <= radius;
        }
        List<LatLng> points = ((PolygonHoleOptions) hole).getPoints();
        if (points == null || points.size() == 0) return false;
        return isPointInPolygon(pt, points);
    }

    /**
     * Collinearity through a cross product within 1e-9, then the point must lie between the
     * endpoints on both axes, where each product is at most 0. Example: (1,1) on (0,0)-(2,2) gives
     * cross 0 and (1-0)*(1-2) = -1, so true.
     */
    public static boolean isPointOnSegment(double px, double py, double x1, double y1, double x2, double y2) {
        return Math.abs((y2 - py) * (x1 - px) - (y1 - py) * (x2 - px)) < 1.0E-9d
                && (px - x1) * (px - x2) <= 0.0d
                && (py - y1) * (py - y2) <= 0.0d;
    }

    public static boolean areBothPositive(int a, int b) {
        if (a > 0 && b > 0) return true;
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        return false;
    }

    /**
     * True when the hole circle lies wholly inside the circle of the given radius around pt,
     * meaning centre distance <= radius - hole radius. Example: radius 500 and hole radius 100
     * allow the hole centre up to 400 away.
     */
    public static boolean isPointWithinRadius(double radius, LatLng pt, CircleHoleOptions hole) {
        boolean within = true;
        try {
            if (!(AMapUtils.calculateLineDistance(hole.getCenter(), pt) <= radius - ((double) hole.getRadius()))) {
                within = false;
            }
        } catch (Throwable t) {
            LogMessages.logError("", t, StringDecoder.decodeString(""));
        }
        return within;
    }

    /**
     * The point must pass isPointLeftOfEdge for each edge in order, the last wrapping to the
     * first, which holds for points inside or on any convex outline with that winding. Null gives
     * false, and an empty array gives true.
     */
    public static boolean isPointInConvexQuad(FPoint point, FPoint[] edges) {
        if (edges == null) return false;
        for (int i = 0; i < edges.length; i = (byte) i) {
            FPoint a = edges[i];
            FPoint b = edges[(i + 1) % edges.length];
            if (!isPointLeftOfEdge(point, a, b)) return false;
            i = (byte) (i + 1);
        }
        return true;
    }

    /**
     * Swaps the red and blue bytes of each pixel and keeps alpha and green; for example,
     * 0xFF112233 becomes 0xFF332211. pixels must hold at least width*height entries, and errors
     * are logged and give null.
     */
    public static Bitmap createBitmapFromPixels(int[] pixels, int width, int height, boolean flipVertical) {
        try {
            int[] argb = new int[pixels.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int color = pixels[y * width + x];
                    // swap the red and blue channels
                    int rgba = (color & ~0xff00ff)
                            | ((color << 16) & 16711680)
                            | ((color >> 16) & 255);
                    // Flipping sends row y to row height-1-y; with height 4, row 0 lands on row 3.
                    if (flipVertical) argb[((height - y) - 1) * width + x] = rgba;
                    else argb[y * width + x] = rgba;
                }
            }
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.setPixels(argb, 0, width, 0, 0, width, height);
            return bmp;
        } catch (Throwable t) {
            LogMessages.logError("", t, StringDecoder.decodeString(""));
            return null;
        }
    }
}
