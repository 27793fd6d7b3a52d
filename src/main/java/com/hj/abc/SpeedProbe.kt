/*
 * stop copies the activity's displayedSpeed into WifiScanData.downloadSpeed, and a later call
 * overwrites it.
 */
package com.hj.abc

import com.oh.app.modules.wifisecurity.WifiSecurityTestSpeedActivity

/** Spans the upload phase of a speed test; at its stop the measured download speed is kept for the result. */
class SpeedProbe(private val activity: WifiSecurityTestSpeedActivity) {
    fun stop() {
        WifiScanData.downloadSpeed = activity.displayedSpeed
    }
}
