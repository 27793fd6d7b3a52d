/*
 * True when a debugger is attached right now, or when an su binary exists at either of two system
 * paths.
 */
package app.ads.settings

import android.content.Context
import android.os.Debug
import java.io.File

/** Whether the app runs where attribution can't be trusted: under a debugger or on a rooted device. */
object RiskEnvironmentChecker {

    fun checkRisk(context: Context, scene: Int): Boolean =
        Debug.isDebuggerConnected() || listOf("/system/bin/su", "/system/xbin/su").any { File(it).exists() }
}
