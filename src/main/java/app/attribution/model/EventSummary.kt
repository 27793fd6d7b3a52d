package app.attribution.model

import app.ui.helpers.DateFormatter
import java.util.Date

// Dated record with one WeatherIcon reference; the title is also read as a number
data class EventSummary(
    val timestamp: Date,
    val title: String,
    val subtitle: String,
    val author: String,
    val source: String,
    val category: String,
    val tags: String,
    val url: String,
    val owner: WeatherIcon,
    val note: String,
    val code: String,
    val label: String,
) {
    // Numeric value of the title, 0 when it is not a number
    val count: Int = runCatching { title.toIntOrNull() }.getOrNull() ?: 0

    init {
        // Parsed value is discarded
        runCatching { subtitle.toIntOrNull() }
    }

    val formattedTime: String = DateFormatter.formatDateTime(timestamp)
}
