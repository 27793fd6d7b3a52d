package app.attribution.model

import java.util.Date

// Dated record holding two WeatherIcon references
data class EventRecord(
    val timestamp: Date,
    val highTemperature: String,
    val lowTemperature: String,
    val author: String,
    val source: String,
    val category: String,
    val tags: String,
    val url: String,
    val dayWeather: WeatherIcon,
    val nightWeather: WeatherIcon,
    val code: String,
    val label: String,
    val reference: String
)
