/*
 * Pairs a timestamp with a string value, the element type of session summary entries.
 */
package app.attribution.model

import java.util.Date

data class TimedValue(
    val time: Date,
    val value: String
)
