package app.attribution.model

import app.ui.helpers.DateFormatter
import java.util.Date

// Dated record with one WeatherIcon reference; the high temperature is also read as a number
data class EventSummary(
    val timestamp: Date,
    val highTemperature: String,
    val lowTemperature: String,
    val author: String,
    val source: String,
    val category: String,
    val tags: String,
    val url: String,
    val weather: WeatherIcon,
    val note: String,
    val code: String,
    val label: String,
) {
    // Numeric value of the high temperature, 0 when it is not a number
    val highTemperatureValue: Int = runCatching { highTemperature.toIntOrNull() }.getOrNull() ?: 0

    init {
        // Parsed value is discarded
        runCatching { lowTemperature.toIntOrNull() }
    }

    val formattedTime: String = DateFormatter.formatDateTime(timestamp)
}
