/*
 * Holds a forecast date with sunrise and sunset; dateKey is formatted once, at construction.
 */
package app.attribution.model

import app.ui.helpers.DateFormatter
import java.util.Date

data class ForecastKey(
    var date: Date,
    val sunrise: String,
    val sunset: String
) {
    val dateKey = DateFormatter.formatDateTime(date)
}
