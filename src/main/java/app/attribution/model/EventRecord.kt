package app.attribution.model

import java.util.Date

// Dated record holding two WeatherIcon references
data class EventRecord(
    val timestamp: Date,
    val title: String,
    val subtitle: String,
    val author: String,
    val source: String,
    val category: String,
    val tags: String,
    val url: String,
    val owner: WeatherIcon,
    val recipient: WeatherIcon,
    val code: String,
    val label: String,
    val reference: String
)
