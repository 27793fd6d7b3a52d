/*
 * Campaign event record that carries a day key precomputed from its time.
 */
package app.attribution.model

import app.ui.helpers.DateFormatter
import java.util.Date

data class CampaignEvent(
    val time: Date,
    val source: String,
    val medium: String,
    val moonPhase: String,
    val term: String
) {
    /**
     * Formatted once when the object is built; because it is declared in the body, equals,
     * hashCode and toString ignore it.
     */
    private val dayKey = DateFormatter.formatDateTime(time)
    fun getDayKey() = dayKey
}
