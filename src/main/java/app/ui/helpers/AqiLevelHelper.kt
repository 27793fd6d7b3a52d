/*
 * Maps air-quality readings passed as strings to level labels, colours, descriptions and a
 * progress fraction. The level functions parse their input and treat unparseable text as 0. They
 * test thresholds from highest to lowest, so the first strictly exceeded bound picks the label.
 * getAqiColor and getAqiDescription take a label and pick a resource through the application
 * context. Both switch on the same five hash codes and fall back to level 1 for any other text.
 */
package app.ui.helpers

import androidx.core.content.ContextCompat
import activity.BaseApplication
import app.text.StringDecoder
import com.oh.app.R

object AqiLevelHelper {
    val TAG = StringDecoder.decode("")

    /**
     * Scales an integer reading to 0..1 against 500 and caps it at 1. For example, "250" gives 0.5
     * and "600" gives 1, while "12.5" fails integer parsing and gives 0. Negative input is not
     * raised to 0, so "-50" gives -0.1.
     */
    fun toProgress(pm2_5: String): Float {
        val progress = getIntOrDefault(pm2_5)
        return if (progress >= 500) {
            1f
        } else {
            progress / 500f
        }
    }

    /**
     * Bounds are strict, so exactly 300 lands in the band above 200, and 50 or below gets the last
     * label. Input such as "55.5" cannot be parsed as an Int, so it also gets the last label.
     */
    fun getAqiLevel(aqi: String): String {
        val aqiValue = getIntOrDefault(aqi)
        return when {
            aqiValue > 300 -> StringDecoder.decode("")
            aqiValue > 200 -> StringDecoder.decode("")
            aqiValue > 150 -> StringDecoder.decode("")
            aqiValue > 100 -> StringDecoder.decode("")
            aqiValue > 50 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    fun getAqiColor(aqiLevel: String): Int {
        // checks the hash code first, then the level text
        when (aqiLevel.hashCode()) {
            // The hash only narrows the case and the equality test confirms the exact text, so a
            // different string with the same hash still reaches the level 1 default.
            33391 -> if (aqiLevel == StringDecoder.decode("")) {
                return ContextCompat.getColor(BaseApplication.getContext(), R.color.aqi_level_2)
            }
            644633 -> if (aqiLevel == StringDecoder.decode("")) {
                return ContextCompat.getColor(BaseApplication.getContext(), R.color.aqi_level_4)
            }
            657480 -> if (aqiLevel == StringDecoder.decode("")) {
                return ContextCompat.getColor(BaseApplication.getContext(), R.color.aqi_level_6)
            }
            1162891 -> if (aqiLevel == StringDecoder.decode("")) {
                return ContextCompat.getColor(BaseApplication.getContext(), R.color.aqi_level_3)
            }
            1181305 -> if (aqiLevel == StringDecoder.decode("")) {
                return ContextCompat.getColor(BaseApplication.getContext(), R.color.aqi_level_5)
            }
        }
        // Reached by any text not matched above.
        return ContextCompat.getColor(BaseApplication.getContext(), R.color.aqi_level_1)
    }

    fun getAqiDescription(aqiLevel: String): String {
        // checks the hash code first, then the level text
        when (aqiLevel.hashCode()) {
            // Uses the same five cases as getAqiColor, so a label added to one needs adding to the
            // other to keep colour and description aligned.
            33391 -> if (aqiLevel == StringDecoder.decode("")) {
                return BaseApplication.getContext().getString(R.string.aqi_desc_level_2)
            }
            644633 -> if (aqiLevel == StringDecoder.decode("")) {
                return BaseApplication.getContext().getString(R.string.aqi_desc_level_4)
            }
            657480 -> if (aqiLevel == StringDecoder.decode("")) {
                return BaseApplication.getContext().getString(R.string.aqi_desc_level_6)
            }
            1162891 -> if (aqiLevel == StringDecoder.decode("")) {
                return BaseApplication.getContext().getString(R.string.aqi_desc_level_3)
            }
            1181305 -> if (aqiLevel == StringDecoder.decode("")) {
                return BaseApplication.getContext().getString(R.string.aqi_desc_level_5)
            }
        }
        return BaseApplication.getContext().getString(R.string.aqi_desc_level_1)
    }

    /**
     * Parses as Float, so fractional readings are compared as given, and non-numeric text becomes
     * 0 and gets the last label. For example, 150.5 is above 100 but not above 200, so it gets the
     * label of the band above 100.
     */
    fun getPm2_5Level(pm2_5: String): String {
        val pm2_5Value = pm2_5.toFloatOrNull() ?: 0f
        return when {
            pm2_5Value > 2340 -> StringDecoder.decode("")
            pm2_5Value > 1200 -> StringDecoder.decode("")
            pm2_5Value > 700 -> StringDecoder.decode("")
            pm2_5Value > 200 -> StringDecoder.decode("")
            pm2_5Value > 100 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * Uses the same scheme with lower bounds: 80 exceeds 75 but not 115, so it gets the label of
     * the band above 75.
     */
    fun getPm10Level(pm10: String): String {
        val pm10Value = pm10.toFloatOrNull() ?: 0f
        return when {
            pm10Value > 250 -> StringDecoder.decode("")
            pm10Value > 150 -> StringDecoder.decode("")
            pm10Value > 115 -> StringDecoder.decode("")
            pm10Value > 75 -> StringDecoder.decode("")
            pm10Value > 35 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    fun getCoLevel(co: String): String {
        val coValue = co.toFloatOrNull() ?: 0f
        return when {
            coValue > 1600 -> StringDecoder.decode("")
            coValue > 800 -> StringDecoder.decode("")
            coValue > 475 -> StringDecoder.decode("")
            coValue > 150 -> StringDecoder.decode("")
            coValue > 50 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    fun getO3Level(o3: String): String {
        val o3Value = o3.toFloatOrNull() ?: 0f
        return when {
            o3Value > 800 -> StringDecoder.decode("")
            o3Value > 400 -> StringDecoder.decode("")
            o3Value > 300 -> StringDecoder.decode("")
            o3Value > 200 -> StringDecoder.decode("")
            o3Value > 160 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    fun getNo2Level(no2: String): String {
        val no2Value = no2.toFloatOrNull() ?: 0f
        return when {
            no2Value > 420 -> StringDecoder.decode("")
            no2Value > 350 -> StringDecoder.decode("")
            no2Value > 250 -> StringDecoder.decode("")
            no2Value > 150 -> StringDecoder.decode("")
            no2Value > 50 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * The bounds here are small, so a reading of 6 already exceeds 5 and leaves the lowest band.
     */
    fun getSo2Level(so2: String): String {
        val so2Value = so2.toFloatOrNull() ?: 0f
        return when {
            so2Value > 90 -> StringDecoder.decode("")
            so2Value > 60 -> StringDecoder.decode("")
            so2Value > 35 -> StringDecoder.decode("")
            so2Value > 10 -> StringDecoder.decode("")
            so2Value > 5 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * Catches every Throwable, including numbers beyond Int range such as "3000000000", and
     * returns 0, so callers cannot tell a real 0 from bad input.
     */
    fun getIntOrDefault(value: String): Int {
        return try {
            value.toInt()
        } catch (e: Throwable) {
            // the message is built but not logged
            StringDecoder.decode("") + e
            0
        }
    }
}
