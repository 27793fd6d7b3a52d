/*
 * Holds one day's forecast fields as mutable properties, plus a date label derived from date.
 */
package app.attribution.model

import app.ui.helpers.DateFormatter
import java.util.Date

data class WeatherRecord(
    var date: Date,
    var dayTemperature: String,
    var nightTemperature: String,
    var district: String,
    var street: String,
    var humidity: String,
    var phone: String,
    var precipitation: String,
    var dayLabel: String,
    var cityCode: String,
    var dayWeather: WeatherIcon,
    var nightWeather: WeatherIcon,
    var windDirection: String,
    var extra: String,
    var windLevel: String
) {
    /**
     * Computed once at construction, so reassigning date later does not update this label.
     */
    val dateLabel: String = DateFormatter.formatDateTime(date)
}
