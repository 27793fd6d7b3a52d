/*
 * A no-op passed where a completion callback is required.
 */
package com.oh.app.calvilor.location

// The located region's weather loaded without a dialog: the request has stored it and sent the refresh broadcast,
// so nothing is left to do.
object UpdateWeatherDataCallback : () -> Unit {
    override fun invoke() {
    }
}
