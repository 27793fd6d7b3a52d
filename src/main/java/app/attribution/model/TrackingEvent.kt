/*
 * Timestamped record of source, medium, campaign, term, content and click identifier strings.
 */
package app.attribution.model

import java.util.Date

data class TrackingEvent(
    val time: Date,
    val source: String,
    val medium: String,
    val campaign: String,
    val term: String,
    val content: String,
    val clickId: String
)
