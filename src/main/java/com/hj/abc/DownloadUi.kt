/*
 * Does nothing once the activity is finishing. Otherwise it puts the same speed on both speed
 * readouts and turns the arc to the angle from angleForSpeed, passing false to each call.
 */
package com.hj.abc

import com.oh.app.modules.wifisecurity.WifiSecurityTestSpeedActivity
import com.oh.app.modules.wifisecurity.angleForSpeed

/** Shows a speed of the upload phase on the dial and under it. */
object DownloadUi {
    fun show(activity: WifiSecurityTestSpeedActivity, speed: Long) {
        if (activity.isFinishing) return
        activity.dashSpeedViews.setSpeed(speed, false)
        activity.uploadSpeedViews.setSpeed(speed, false)
        activity.arcView.setAngle(activity.angleForSpeed(speed), false)
    }
}
