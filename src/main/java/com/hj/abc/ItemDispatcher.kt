/*
 * Asks ActivityManager to kill the app's background processes by package name. The call needs the
 * KILL_BACKGROUND_PROCESSES permission and throws SecurityException without it.
 */
package com.hj.abc

import android.app.ActivityManager
import android.content.Context
import activity.BaseApplication

/** Cools an app: its background processes are stopped. */
object ItemDispatcher {
    fun dispatch(app: CoolerApp) {
        val activityManager = BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.killBackgroundProcesses(app.packageName)
    }
}
