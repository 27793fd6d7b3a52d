/*
 * Callback that receives a possibly null event summary when temperature data is bound.
 */
package app.adapter.listener

import app.attribution.model.EventSummary

interface TemperatureListener {
    fun onTemperatureBind(summary: EventSummary?)
}
