/*
 * Polls the screen and keyguard state on each timer tick and raises screen-on or screen-off
 * callbacks on SmartLiteManager's listener. Each run hands the check to the main thread. The check
 * compares the current time with timestamps kept from earlier ticks, so those fields carry state
 * between runs of the same task instance.
 */
package com.oh.app.smartnews

import android.app.KeyguardManager
import android.os.PowerManager
import app.text.StringDecoder
import h.n.b.lock.LockScreenActivity
import h.n.b.lock.SmartLiteManager
import activity.BaseApplication
import java.util.TimerTask

internal class ScreenCheckTask : TimerTask() {
    private var lastScreenOffTime = 0L
    private var lastKeyguardTime = 0L
    private var screenOffCount = 0

    private val powerManager = BaseApplication.getContext()
        .getSystemService(StringDecoder.decode("")) as PowerManager
    private val keyguardManager = BaseApplication.getContext()
        .getSystemService(StringDecoder.decode("")) as KeyguardManager

    override fun run() {
        // Anything thrown by the check is caught and dropped, so one failing tick does not end the
        // task.
        SmartLiteManager.runOnMainThread {
            try {
                checkScreenState()
            } catch (t: Throwable) {
            }
        }
    }

    private fun checkScreenState() {
        val currentTime = System.currentTimeMillis()
        if (powerManager.isScreenOn) {
            screenOffCount = 0
            // The screen was seen off less than 1.2 s ago
            if (currentTime - lastScreenOffTime < 1200) {
                SmartLiteManager.runOnMainThread(ScreenOnAction)
            }
            // While the keyguard stays locked or secure, this stamp is refreshed on every tick.
            // The else branch therefore fires only when the keyguard is seen unlocked within 1200
            // ms of the last locked tick. For example, locked at 10000 and unlocked at 11000 gives
            // 1000 < 1200, which posts ScreenOnAction.
            if (keyguardManager.isKeyguardLocked || keyguardManager.isKeyguardSecure) {
                lastKeyguardTime = currentTime
            } else {
                // The keyguard was seen less than 1.2 s ago and is gone now
                if (currentTime - lastKeyguardTime < 1200) {
                    SmartLiteManager.runOnMainThread(ScreenOnAction)
                }
            }
        } else {
            // Both stamps are set while the screen is off. If the next on tick comes within 1200
            // ms with the keyguard unlocked, both branches above post ScreenOnAction.
            lastScreenOffTime = currentTime
            lastKeyguardTime = currentTime
            // Report screen-off at most twice until the screen is seen on again
            if (screenOffCount < 2) {
                if (!powerManager.isScreenOn) {
                    ++screenOffCount
                    val activity = LockScreenActivity.current
                    // Screen-off is reported only when the lock-screen activity is absent,
                    // finishing or not resumed.
                    if ((activity == null || activity.isFinishing || !activity.isResumed)) {
                        SmartLiteManager.runOnMainThread(ScreenOffAction)
                    }
                }
            }
        }
    }
}
