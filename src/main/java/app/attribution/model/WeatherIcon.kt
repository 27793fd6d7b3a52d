/*
 * Turns a raw condition code into a display icon and answers two questions about it. Callers get
 * instances only through fromCode, which cleans the input into a type string. Each constructor
 * call then runs init, which matches that string against the companion's decoded constants to pick
 * a drawable. isRainy reuses the same constants for a boolean check. isWithinTimeRange does not
 * use the type at all: it compares the current formatted time with two caller-supplied strings.
 */
package app.attribution.model

import app.text.StringDecoder
import com.oh.app.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor is private, so type is always a value produced by fromCode. It is either the
 * decimal text of an accepted number or the fallback string. source is kept exactly as passed.
 */
class WeatherIcon private constructor(val type: String, val source: String) {

    /**
     * Set once in init and never reassigned, so it always reflects the type given at construction.
     */
    val iconRes: Int

    /**
     * The constants here are read by init and isRainy through when, which compares with string
     * equality. Changing one constant changes both the icon lookup and the rain check.
     */
    companion object WeatherIconParser {

        @JvmField val CLEAR_DAY_CODE_A = StringDecoder.decodeString("")

        @JvmField val CLEAR_DAY_CODE_B = StringDecoder.decodeString("")

        @JvmField val FOGGY_CODE_A = StringDecoder.decodeString("")

        @JvmField val FOGGY_CODE_B = StringDecoder.decodeString("")

        @JvmField val CLOUDY_CODE = StringDecoder.decodeString("")

        @JvmField val PARTLY_CLOUDY_CODE = StringDecoder.decodeString("")

        @JvmField val PARTLY_CLOUDY_NIGHT_CODE = StringDecoder.decodeString("")

        @JvmField val MOSTLY_CLOUDY_CODE = StringDecoder.decodeString("")

        @JvmField val MOSTLY_CLOUDY_NIGHT_CODE = StringDecoder.decodeString("")

        @JvmField val OVERCAST_CODE = StringDecoder.decodeString("")

        @JvmField val SHOWER_CODE = StringDecoder.decodeString("")

        @JvmField val THUNDER_SHOWER_CODE = StringDecoder.decodeString("")

        @JvmField val THUNDER_SHOWER_HAIL_CODE = StringDecoder.decodeString("")

        @JvmField val LIGHT_RAIN_CODE = StringDecoder.decodeString("")

        @JvmField val MODERATE_RAIN_CODE = StringDecoder.decodeString("")

        @JvmField val HEAVY_RAIN_CODE = StringDecoder.decodeString("")

        @JvmField val STORM_CODE = StringDecoder.decodeString("")

        @JvmField val HEAVY_STORM_CODE = StringDecoder.decodeString("")

        @JvmField val SEVERE_STORM_CODE = StringDecoder.decodeString("")

        @JvmField val ICE_RAIN_CODE = StringDecoder.decodeString("")

        @JvmField val SLEET_CODE = StringDecoder.decodeString("")

        @JvmField val SNOW_FLURRY_CODE = StringDecoder.decodeString("")

        @JvmField val LIGHT_SNOW_CODE = StringDecoder.decodeString("")

        @JvmField val MODERATE_SNOW_CODE = StringDecoder.decodeString("")

        @JvmField val HEAVY_SNOW_CODE = StringDecoder.decodeString("")

        @JvmField val SNOWSTORM_CODE = StringDecoder.decodeString("")

        @JvmField val DUST_CODE = StringDecoder.decodeString("")

        @JvmField val SAND_CODE = StringDecoder.decodeString("")

        @JvmField val DUST_STORM_CODE = StringDecoder.decodeString("")

        @JvmField val SAND_STORM_CODE = StringDecoder.decodeString("")

        @JvmField val FOGGY_CODE_C = StringDecoder.decodeString("")

        @JvmField val HAZE_CODE = StringDecoder.decodeString("")

        @JvmField val WINDY_CODE = StringDecoder.decodeString("")

        @JvmField val BLUSTERY_CODE = StringDecoder.decodeString("")

        @JvmField val HURRICANE_CODE = StringDecoder.decodeString("")

        @JvmField val TROPICAL_STORM_CODE = StringDecoder.decodeString("")

        @JvmField val TORNADO_CODE = StringDecoder.decodeString("")

        @JvmField val COLD_CODE = StringDecoder.decodeString("")

        @JvmField val HOT_CODE = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_A = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_B = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_C = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_D = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_E = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_F = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_G = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_H = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_I = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_J = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_K = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_L = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_M = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_N = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_O = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_P = StringDecoder.decodeString("")

        @JvmField val EXTRA_CODE_Q = StringDecoder.decodeString("")

        // Codes that are not numeric, or outside 0..38 and not 99, fall back to a default code.
        fun fromCode(code: String, source: String): WeatherIcon {
            // toIntOrNull returns null rather than throwing for text like "abc" or " 7", because
            // it does not trim spaces. The elvis turns that null into the -1 sentinel, and -1 then
            // fails the range test below.
            val codeInt = try {
                code.toIntOrNull() ?: -1
            } catch (e: Throwable) {
                -1
            }
            // Accepted values are 0 through 38 and 99. For example, 38 and 99 pass, while 39 and
            // -1 fall through to the else branch.
            return if (codeInt in 0..38 || codeInt == 99) {
                // The type is rebuilt from the parsed int rather than copied from the input. So
                // "07" is stored as "7", and the constants must match that normalized form.
                WeatherIcon(codeInt.toString(), source)
            } else {
                // Rejected codes still keep their source. Only the type is replaced.
                WeatherIcon(StringDecoder.decodeString(""), source)
            }
        }
    }

    /**
     * Runs on every construction. when takes the first branch whose constant equals type, so if
     * two constants decoded to the same text, the earlier branch would decide the icon.
     */
    init {
        iconRes = when (type) {
            CLEAR_DAY_CODE_A, CLEAR_DAY_CODE_B -> {
                R.drawable.weather_icon_clear_day
            }
            // Three distinct codes share one foggy drawable.
            FOGGY_CODE_A, FOGGY_CODE_B, FOGGY_CODE_C -> {
                R.drawable.weather_icon_foggy
            }
            CLOUDY_CODE -> {
                R.drawable.weather_icon_cloudy
            }
            PARTLY_CLOUDY_CODE -> {
                R.drawable.weather_icon_partly_cloudy
            }
            PARTLY_CLOUDY_NIGHT_CODE -> {
                R.drawable.weather_icon_partly_cloudy_night
            }
            MOSTLY_CLOUDY_CODE -> {
                R.drawable.weather_icon_mostly_cloudy
            }
            MOSTLY_CLOUDY_NIGHT_CODE -> {
                R.drawable.weather_icon_mostly_cloudy_night
            }
            OVERCAST_CODE -> {
                R.drawable.weather_icon_overcast
            }
            SHOWER_CODE -> {
                R.drawable.weather_icon_shower
            }
            THUNDER_SHOWER_CODE -> {
                R.drawable.weather_icon_thunder_shower
            }
            THUNDER_SHOWER_HAIL_CODE -> {
                R.drawable.weather_icon_thunder_shower_with_hail
            }
            LIGHT_RAIN_CODE -> {
                R.drawable.weather_icon_light_rain
            }
            MODERATE_RAIN_CODE -> {
                R.drawable.weather_icon_moderate_rain
            }
            HEAVY_RAIN_CODE -> {
                R.drawable.weather_icon_heavy_rain
            }
            STORM_CODE -> {
                R.drawable.weather_icon_storm
            }
            HEAVY_STORM_CODE -> {
                R.drawable.weather_icon_heavy_storm
            }
            SEVERE_STORM_CODE -> {
                R.drawable.weather_icon_severe_storm
            }
            ICE_RAIN_CODE -> {
                R.drawable.weather_icon_icon_rain
            }
            SLEET_CODE -> {
                R.drawable.weather_icon_sleet
            }
            SNOW_FLURRY_CODE -> {
                R.drawable.weather_icon_snow_flurry
            }
            LIGHT_SNOW_CODE -> {
                R.drawable.weather_icon_light_snow
            }
            MODERATE_SNOW_CODE -> {
                R.drawable.weather_icon_moderate_snow
            }
            HEAVY_SNOW_CODE -> {
                R.drawable.weather_icon_heavy_snow
            }
            SNOWSTORM_CODE -> {
                R.drawable.weather_icon_snowstorm
            }
            DUST_CODE -> {
                R.drawable.weather_icon_dust
            }
            SAND_CODE -> {
                R.drawable.weather_icon_sand
            }
            DUST_STORM_CODE -> {
                R.drawable.weather_icon_dust_storm
            }
            SAND_STORM_CODE -> {
                R.drawable.weather_icon_sand_storm
            }
            HAZE_CODE -> {
                R.drawable.weather_icon_haze
            }
            WINDY_CODE -> {
                R.drawable.weather_icon_windy
            }
            BLUSTERY_CODE -> {
                R.drawable.weather_icon_blustery
            }
            HURRICANE_CODE -> {
                R.drawable.weather_icon_hurricane
            }
            TROPICAL_STORM_CODE -> {
                R.drawable.weather_icon_tropical_storm
            }
            TORNADO_CODE -> {
                R.drawable.weather_icon_tornado
            }
            COLD_CODE -> {
                R.drawable.weather_icon_cold
            }
            HOT_CODE -> {
                R.drawable.weather_icon_hot
            }
            else -> {
                // Any type that matches no branch gets this drawable, and that includes the
                // fallback type from fromCode unless it equals one of the constants.
                R.drawable.weather_icon_unknow
            }
        }

    }

    /**
     * Depends only on type, not on iconRes. It returns true for exactly eleven constants, from
     * SHOWER_CODE through SLEET_CODE. None of the snow, dust or wind codes count.
     */
    fun isRainy(): Boolean {
        return when (type) {
            SHOWER_CODE, THUNDER_SHOWER_CODE, THUNDER_SHOWER_HAIL_CODE, LIGHT_RAIN_CODE, MODERATE_RAIN_CODE, HEAVY_RAIN_CODE, STORM_CODE, HEAVY_STORM_CODE, SEVERE_STORM_CODE, ICE_RAIN_CODE, SLEET_CODE -> {
                true
            }
            else -> {
                false
            }
        }
    }

    // True when the current time sorts before startTime or after endTime.
    fun isWithinTimeRange(startTime: String?, endTime: String?): Boolean {
        // Stays false if formatting throws, so any exception in the try block makes the method
        // return false.
        var within = false
        // A null bound on either side returns false before any time is read.
        if (startTime == null) {
            return false
        }
        if (endTime == null) {
            return false
        }
        try {
            // Builds a new formatter on each call, so no SimpleDateFormat instance is shared
            // across threads. Locale.ENGLISH keeps the output the same whatever the device
            // language, and Date() uses the default time zone.
            val nowHour = SimpleDateFormat(StringDecoder.decodeString(""), Locale.ENGLISH).format(Date())
            // compareTo is a character-by-character string comparison. It orders times correctly
            // only when all three strings share one fixed-width form: "09:30" sorts before
            // "10:00", but "9:30" sorts after it. With start "22:00" and end "06:00", the time
            // "12:00" is less than start and "23:00" is greater than end, so both give true.
            within = if (nowHour.compareTo(startTime) < 0 || nowHour.compareTo(endTime) > 0) {
                true
            } else {
                false
            }
        } catch (e: Throwable) {
        }
        return within
    }
}
