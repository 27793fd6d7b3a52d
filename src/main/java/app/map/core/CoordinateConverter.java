/*
 * Converts LatLng values between coordinate systems using closed-form offsets. Points outside
 * Constants.isInChina pass through unchanged, except that encryptCoordinate also handles points
 * inside TAIWAN_POLYGON. normalizeCoordinate delegates the shift to CoordinateConverter2,
 * restoreCoordinate inverts a perturbation in 1e-5 degree units with two fixed-point steps and
 * then normalizes, and encryptCoordinate combines offsetCoordinate with a polynomial and sinusoid
 * offset. Errors in restoreCoordinate and encryptCoordinate return the input unchanged.
 */
package app.map.core;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.DPoint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CoordinateConverter {
    /**
     * Ellipsoid parameters read only by encryptCoordinate to turn metric offsets into degree
     * deltas; they are mutable statics, so changing them changes every later conversion.
     */
    public static double EARTH_RADIUS = 6378245.0d;
    public static double ECCENTRICITY_SQ = 0.006693421622965943d;
    /**
     * Eight vertices given as latitude, longitude, tested with ProjectionMath.isPointInPolygon for
     * points that isInChina rejects.
     */
    public static final List<LatLng> TAIWAN_POLYGON = new ArrayList<>(Arrays.asList(new LatLng[]{new LatLng(23.379947d, 119.757001d), new LatLng(24.983296d, 120.474496d), new LatLng(25.518722d, 121.359866d), new LatLng(25.41329d, 122.443582d), new LatLng(24.862708d, 122.288354d), new LatLng(24.461292d, 122.188319d), new LatLng(21.584761d, 120.968923d), new LatLng(21.830837d, 120.654445d)}));

    /**
     * Returns null for a null context even though the context is otherwise unused; outside the
     * region the same instance is returned.
     */
    public static LatLng normalizeCoordinate(Context context, LatLng latLng) {
        if (context == null) {
            return null;
        }
        if (!Constants.isInChina(latLng.latitude, latLng.longitude)) {
            return latLng;
        }
        // DPoint keeps longitude in x and latitude in y, so the argument swaps here and below must
        // stay paired.
        DPoint point = DPoint.obtain(latLng.longitude, latLng.latitude);
        try {
            if (Constants.isInChina(point.y, point.x)) {
                double[] converted = CoordinateConverter2.convert(point.x, point.y);
                point.recycle();
                point = DPoint.obtain(converted[0], converted[1]);
            }
        } catch (Throwable th) {
        }
        // When the conversion throws, point still holds the input values, so this rebuilds the
        // original coordinate.
        LatLng result = new LatLng(point.y, point.x, false);
        point.recycle();
        return result;
    }

    /**
     * Inputs and result are in 1e-5 degree units; with lat 0 the result reduces to lon/18000, so
     * lon 18000 (0.18 degrees) gives 1 unit.
     */
    public static double transformLongitude(double lon, double lat) {
      double d1 = lon / 18000.0d * Math.cos(lat / 100000.0d);
      return lat / 9000.0d * Math.sin(lon / 100000.0d) + d1;
    }

    /**
     * Companion to transformLongitude with sin and cos swapped; with lat 0 it returns 0.
     */
    public static double transformLatitude(double lon, double lat) {
      double d1 = lon / 18000.0d * Math.sin(lat / 100000.0d);
      return lat / 9000.0d * Math.cos(lon / 100000.0d) + d1;
    }

    public static LatLng restoreCoordinate(Context context, LatLng latLng) {
      try {
        if (!Constants.isInChina(latLng.latitude, latLng.longitude)) {
          return latLng;
        }
        double longitude = latLng.longitude;
        double latitude = latLng.latitude;
        // Coordinates scaled to 1e-5 degree units.
        double scaledLon = (long) (longitude * 100000.0d) % 36000000L;
        // The modulo by 36000000 units (360 degrees) keeps values within one turn after truncating
        // toward zero, so 116.4 degrees becomes 11640000.
        double scaledLat = (long) (latitude * 100000.0d) % 36000000L;
        // First estimate subtracts the perturbation evaluated at the scaled input.
        int firstLon = (int) (-transformLongitude(scaledLon, scaledLat) + scaledLon);
        double firstLat = (int) (-transformLatitude(scaledLon, scaledLat) + scaledLat);
        // Second step reevaluates at the first estimate and adds one unit toward the sign of the
        // input before int truncation; latitude then uses this refined longitude.
        double restoredLon = (int) (-transformLongitude(firstLon, firstLat) + scaledLon + (scaledLon > 0.0 ? 1 : -1));
        double restoredLat = (int) (-transformLatitude(restoredLon, firstLat) + scaledLat + (scaledLat > 0.0 ? 1 : -1));
        DPoint restoredDPoint = DPoint.obtain(restoredLon / 100000.0d, restoredLat / 100000.0d);
        // The result passes through normalizeCoordinate, so a null context yields null here.
        LatLng result = normalizeCoordinate(context, new LatLng(restoredDPoint.y, restoredDPoint.x, false));
        restoredDPoint.recycle();
        return result;
      } catch (Throwable caught) {
              caught.printStackTrace();
        return latLng;
      }
    }

    /**
     * A null input returns null.
     */
    public static LatLng encryptCoordinate(LatLng latLng) {
        try {
            if (latLng == null) {
                return latLng;
            }
            if (Constants.isInChina(latLng.latitude, latLng.longitude)) {
                DPoint offsetCoord = offsetCoordinate(latLng.longitude, latLng.latitude);
                LatLng converted = new LatLng(offsetCoord.y, offsetCoord.x, false);
                offsetCoord.recycle();
                return converted;
            }
            List<LatLng> list = TAIWAN_POLYGON;
            double lat = latLng.latitude;
            double lng = latLng.longitude;
            // Points outside both isInChina and the polygon are returned unchanged.
            if (!ProjectionMath.isPointInPolygon(new LatLng(lat, lng), list)) {
                return latLng;
            }
            DPoint pt = offsetCoordinate(latLng.longitude, latLng.latitude);
            double baseLat = pt.y;
            double baseLon = pt.x;
            // Offsets are computed around the reference point 105 E, 35 N, starting from the base
            // point produced by offsetCoordinate.
            double x2 = baseLon - 105.0d;
            double y2 = baseLat - 35.0d;
            double doubleX = x2 * 2.0d;
            double tenthX = x2 * 0.1d;
            double crossTerm = tenthX * y2;
            double latBase = Math.sqrt(Math.abs(x2)) * 0.2d + (y2 * 0.2d * y2 + (y2 * 3.0d + (-100.0d + doubleX)) + crossTerm);
            double sixXPi = 6.0d * x2 * Math.PI;
            double sinSixX = Math.sin(sixXPi) * 20.0d;
            double doubleXPi = doubleX * Math.PI;
            double latStep1 = (Math.sin(doubleXPi) * 20.0d + sinSixX) * 2.0d / 3.0d + latBase;
            double yPi = y2 * Math.PI;
            double sinY = Math.sin(yPi) * 20.0d;
            double latStep2 = (Math.sin(y2 / 3.0d * Math.PI) * 40.0d + sinY) * 2.0d / 3.0d + latStep1;
            double sinYTwelfth = Math.sin(y2 / 12.0d * Math.PI) * 160.0d;
            double latOffset = (Math.sin(yPi / 30.0d) * 320.0d + sinYTwelfth) * 2.0d / 3.0d + latStep2;
            double lonBase = Math.sqrt(Math.abs(x2)) * 0.1d + (tenthX * x2 + (y2 * 2.0d + (x2 + 300.0d)) + crossTerm);
            double sinSixXLon = Math.sin(sixXPi) * 20.0d;
            double lonStep1 = (Math.sin(doubleXPi) * 20.0d + sinSixXLon) * 2.0d / 3.0d + lonBase;
            double sinX = Math.sin(x2 * Math.PI) * 20.0d;
            double lonStep2 = (Math.sin(x2 / 3.0d * Math.PI) * 40.0d + sinX) * 2.0d / 3.0d + lonStep1;
            double sinXTwelfth = Math.sin(x2 / 12.0d * Math.PI) * 150.0d;
            double lonOffset = (Math.sin(x2 / 30.0d * Math.PI) * 300.0d + sinXTwelfth) * 2.0d / 3.0d + lonStep2;
            double radLat = baseLat / 180.0d * Math.PI;
            double sc = Math.sin(radLat);
            double mag = 1.0d - ECCENTRICITY_SQ * sc * sc;
            double sqrtMag = Math.sqrt(mag);
            // Degree deltas divide the metric offsets by the meridian radius of curvature for
            // latitude and by a/sqrt(1 - e² sin² φ)·cos φ for longitude.
            double latDelta = latOffset * 180.0d / ((1.0d - ECCENTRICITY_SQ) * EARTH_RADIUS / (mag * sqrtMag) * Math.PI);
            double lonDelta = lonOffset * 180.0d / (EARTH_RADIUS / sqrtMag * Math.cos(radLat) * Math.PI);
            LatLng shifted = new LatLng(baseLat + latDelta, lonDelta + baseLon);
            // Reflecting the shifted point through the base subtracts the offset instead of adding
            // it, so base 121.0 and shifted 121.005 give 120.995.
            double resultLon = baseLon * 2.0d - shifted.longitude;
            double resultLat = baseLat * 2.0d - shifted.latitude;
            return new LatLng(resultLat, resultLon);
          } catch (Throwable th) {
                  th.printStackTrace();
            return latLng;
          }
    }

    // Rounds half up to 8 decimal places.
    public static double roundToEightPlaces(double value) {
        // new BigDecimal(double) uses the exact binary value, so a decimal that is stored slightly
        // below a half rounds down.
        return new BigDecimal(value).setScale(8, 4).doubleValue();
    }

    /**
     * Inverts a forward shift by estimation: each pass applies the forward transform, a rotation
     * by atan2 with small perturbations plus the fixed 0.0065 and 0.006 offsets, to the current
     * guess and corrects the guess by the mismatch. If the forward result equals the input
     * exactly, result equals the guess and the next offset is unchanged. The caller owns the
     * returned DPoint.
     */
    public static DPoint offsetCoordinate(double lng, double lat) {
      double offsetLng = 0.006401062d;
      double offsetLat = 0.0060424805d;
      DPoint result = null;
      // Two passes refine the offset estimate.
      for (int i = 0; i < 2; i++) {
        // A new DPoint is obtained on each pass; only the last one is returned.
        result = DPoint.obtain();
        double lngOff = lng - offsetLng;
        double latOff = lat - offsetLat;
        DPoint tmp = DPoint.obtain();
        // 0.017453292519943295 is pi/180, converting the scaled degrees to radians.
        double lngRad = lngOff * 3000.0d * 0.017453292519943295d;
        double thetaShift = Math.cos(lngRad) * 3e-06d;
        double cosTheta = Math.cos(Math.atan2(latOff, lngOff) + thetaShift);
        double latRad = 3000.0d * latOff * 0.017453292519943295d;
        double radiusShift = Math.sin(latRad) * 2e-05d;
        double distSq = latOff * latOff + lngOff * lngOff;
        double shiftedLng = (Math.sqrt(distSq) + radiusShift) * cosTheta + 0.0065d;
        double thetaShift2 = Math.cos(lngRad) * 3e-06d;
        double sinTheta = Math.sin(Math.atan2(latOff, lngOff) + thetaShift2);
        double radiusShift2 = Math.sin(latRad) * 2e-05d;
        double shiftedLat = (Math.sqrt(distSq) + radiusShift2) * sinTheta + 0.006d;
        tmp.x = roundToEightPlaces(shiftedLng);
        tmp.y = roundToEightPlaces(shiftedLat);
        // lng + lngOff - tmp.x equals the guess lngOff plus the residual lng - tmp.x.
        result.x = roundToEightPlaces(lng + lngOff - tmp.x);
        double resultLat = result.y = roundToEightPlaces(lat + latOff - tmp.y);
        offsetLng = lng - result.x;
        offsetLat = lat - resultLat;
      }
      return result;
    }
}
