/*
 * Groups a label, timestamp, count, float values and timed entries under a tag.
 */
package app.attribution.model

import java.util.Date

data class SessionSummary(
    val label: String,
    val time: Date,
    val count: Int,
    val values: List<Float>,
    val entries: List<TimedValue>,
    val tag: String
)
