package app.attribution.model

import app.ui.helpers.DateFormatter
import java.util.Date

data class ForecastKey(
    var date: Date,
    val cityId: String,
    val zone: String
) {
    val dateKey = DateFormatter.formatDateTime(date)
}
