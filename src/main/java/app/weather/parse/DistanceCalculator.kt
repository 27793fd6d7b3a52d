/*
 * Formatting helpers for weather values. formatRounded turns a numeric string into a rounded
 * integer string, and calculateDistance measures great-circle distance from the position held by
 * LocationManager to a given point.
 */
package app.weather.parse

import com.oh.app.calvilor.location.LocationManager
import app.text.StringDecoder
import app.util2.AppUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object DistanceCalculator {
    private val TAG = StringDecoder.decodeString("")
    val hourFormat = SimpleDateFormat(StringDecoder.decodeString(""), Locale.ENGLISH)
    val dayFormat = SimpleDateFormat(StringDecoder.decodeString(""), Locale.ENGLISH)

    fun formatRounded(value: String): String {
        return runCatching {
            // A non-numeric value makes toFloat throw, and the decoded fallback is returned
            // instead.
            AppUtils.roundToInt(value.toFloat()).toString()
        }.getOrDefault(StringDecoder.decodeString(""))
    }

    // Haversine distance in kilometres from the current location; 0.0 while it is unknown (-1, -1) or out of range.
    fun calculateDistance(lat2: String, lng2: String): String {
        // These conversions are not guarded, so a non-numeric coordinate throws
        // NumberFormatException to the caller.
        val lat2Value = lat2.toDouble()
        val lng2Value = lng2.toDouble()
        val lat1 = LocationManager.latitude
        val lng1 = LocationManager.longitude
        var distance = 0.0
        
        // Only the exact pair (-1, -1) is treated as unknown; a single -1 coordinate still counts
        // as a real position.
        if (lat1 in -90.0..90.0 && lng1 in -180.0..180.0 && (lat1 != -1.0 || lng1 != -1.0)) {
            val latRad1 = Math.toRadians(lat1)
            val latRad2 = Math.toRadians(lat2Value)
            val latDiff = latRad2 - latRad1
            val lngDiff = Math.toRadians(lng2Value) - Math.toRadians(lng1)
            
            // Uses a radius of 6378.137 km. For example, two points one degree of latitude apart
            // on the same meridian give 0.01745 rad × 6378.137 ≈ 111.3 km.
            distance = 2.0 * asin(
                sqrt(
                    sin(latDiff / 2.0).pow(2.0)
                        + cos(latRad1) * cos(latRad2) * sin(lngDiff / 2.0).pow(2.0)
                )
            ) * 6378.137
        }
        
        val result = BigDecimal(distance)
        // Rounds half-up to one decimal, so 111.3195 becomes "111.3" and an unknown location gives
        // "0.0".
        return result.setScale(1, RoundingMode.HALF_UP).toDouble().toString()
    }
}
