package app.map.core;

/**
 * Shifts a WGS-84 coordinate into the GCJ-02 system used by maps in China (the same shift that
 * {@link CoordinateConverter#encryptCoordinate} takes back).
 */
public final class CoordinateConverter2 {

    private CoordinateConverter2() {
    }

    /** The shifted longitude and latitude, in that order. */
    public static double[] convert(double lng, double lat) {
        double x = lng - 105.0d;
        double y = lat - 35.0d;
        double latOffset = -100.0d + 2.0d * x + 3.0d * y + 0.2d * y * y + 0.1d * x * y + 0.2d * Math.sqrt(Math.abs(x))
                + (20.0d * Math.sin(6.0d * x * Math.PI) + 20.0d * Math.sin(2.0d * x * Math.PI)) * 2.0d / 3.0d
                + (20.0d * Math.sin(y * Math.PI) + 40.0d * Math.sin(y / 3.0d * Math.PI)) * 2.0d / 3.0d
                + (160.0d * Math.sin(y / 12.0d * Math.PI) + 320.0d * Math.sin(y * Math.PI / 30.0d)) * 2.0d / 3.0d;
        double lngOffset = 300.0d + x + 2.0d * y + 0.1d * x * x + 0.1d * x * y + 0.1d * Math.sqrt(Math.abs(x))
                + (20.0d * Math.sin(6.0d * x * Math.PI) + 20.0d * Math.sin(2.0d * x * Math.PI)) * 2.0d / 3.0d
                + (20.0d * Math.sin(x * Math.PI) + 40.0d * Math.sin(x / 3.0d * Math.PI)) * 2.0d / 3.0d
                + (150.0d * Math.sin(x / 12.0d * Math.PI) + 300.0d * Math.sin(x / 30.0d * Math.PI)) * 2.0d / 3.0d;
        double radLat = lat / 180.0d * Math.PI;
        double sin = Math.sin(radLat);
        double magic = 1.0d - CoordinateConverter.ECCENTRICITY_SQ * sin * sin;
        double sqrtMagic = Math.sqrt(magic);
        double dLat = latOffset * 180.0d
                / ((1.0d - CoordinateConverter.ECCENTRICITY_SQ) * CoordinateConverter.EARTH_RADIUS / (magic * sqrtMagic) * Math.PI);
        double dLng = lngOffset * 180.0d / (CoordinateConverter.EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }
}
