/*
 * Queries PackageManager for every installed application, keeps those that pass the flags filter
 * and are not this app's own package, and pairs each package name with its PackageManager label as
 * a CoolerApp.
 */
package com.hj.abc

import android.content.pm.ApplicationInfo
import activity.BaseApplication

/** The installed apps that the user put on the device (system apps and this app left out). */
object AppListProvider {
    fun getApps(): List<CoolerApp> {
        val context = BaseApplication.getContext()
        val packageManager = context.packageManager
        return packageManager.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .map { CoolerApp(it.packageName, packageManager.getApplicationLabel(it).toString()) }
    }
}
