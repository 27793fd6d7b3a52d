package app.attribution.model

import app.ui.helpers.AqiLevelHelper
import app.ui.helpers.DateFormatter
import java.util.Date

data class CityWeather(
    val date: Date,
    val station: String,
    val province: String,
    val district: String,
    val street: String,
    val postcode: String,
    val phone: String,
    val email: String
) {
    val dayLabel: String = DateFormatter.formatDateTime(date)
    val cityCode: String = AqiLevelHelper.getAqiLevel(station)
    val cityIndex: Int = AqiLevelHelper.getAqiColor(cityCode)
}
