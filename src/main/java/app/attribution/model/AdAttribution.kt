/*
 * Holds a timestamp, string attribution fields and a weather value; data-class equality compares
 * all of them.
 */
package app.attribution.model

import java.util.Date

data class AdAttribution(
    val time: Date,
    val temperature: String,
    val medium: String,
    val campaign: String,
    val term: String,
    val content: String,
    val weather: WeatherIcon,
    val network: String,
    val clickId: String,
    val adId: String
)
