package app.attribution.model

import app.ui.helpers.DateFormatter
import java.util.Date

data class WeatherRecord(
    var date: Date,
    var station: String,
    var province: String,
    var district: String,
    var street: String,
    var postcode: String,
    var phone: String,
    var email: String,
    var dayLabel: String,
    var cityCode: String,
    var current: WeatherIcon,
    var previous: WeatherIcon,
    var note: String,
    var extra: String,
    var checksum: String
) {
    val dateLabel: String = DateFormatter.formatDateTime(date)
}
