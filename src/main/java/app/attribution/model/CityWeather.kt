/*
 * Holds a dated AQI reading with location and contact fields, and derives its day label, AQI level
 * and color once at construction.
 */
package app.attribution.model

import app.ui.helpers.AqiLevelHelper
import app.ui.helpers.DateFormatter
import java.util.Date

data class CityWeather(
    val date: Date,
    val aqi: String,
    val province: String,
    val district: String,
    val street: String,
    val postcode: String,
    val phone: String,
    val email: String
) {
    val dayLabel: String = DateFormatter.formatDateTime(date)
    val aqiLevel: String = AqiLevelHelper.getAqiLevel(aqi)
    /**
     * Declared after aqiLevel, which it reads during initialization.
     */
    val aqiColor: Int = AqiLevelHelper.getAqiColor(aqiLevel)
}
