/*
 * Carries one dated alert with its title, summary, source, tags and link.
 */
package app.attribution.model

import java.util.Date

data class WeatherAlert(
    val time: Date,
    val title: String,
    val summary: String,
    val source: String,
    val tags: List<String>,
    val link: String
)
