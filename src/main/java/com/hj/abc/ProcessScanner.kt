/*
 * Maps every package of every running process to that process. A package seen in two processes
 * keeps the later one.
 */
package com.hj.abc

import android.app.ActivityManager
import android.content.Context
import activity.BaseApplication

/** The running app processes, by each package they hold. */
object ProcessScanner {
    fun getRunningProcessResults(): Map<String, ActivityManager.RunningAppProcessInfo> {
        val activityManager = BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val results = HashMap<String, ActivityManager.RunningAppProcessInfo>()
        // A null process list or pkgList contributes nothing, so the result may be empty.
        activityManager.runningAppProcesses?.forEach { process ->
            process.pkgList?.forEach { results[it] = process }
        }
        return results
    }
}
