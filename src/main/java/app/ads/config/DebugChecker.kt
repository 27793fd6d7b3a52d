/*
 * Every ad log call ends in one Log.d line under the OhAd tag, with its arguments joined by
 * spaces. The line is dropped unless app.device.DebugChecker reports a debuggable build.
 */
package app.ads.config

import android.util.Log

/**
 * The ad framework's debug log, written only in a debuggable build. The tree calls it under other names too
 * (AdLog, AdLogger, AdDebug): those calls point here.
 */
object DebugChecker {
    private const val TAG = "OhAd"

    fun isDebuggable(): Boolean = app.device.DebugChecker.isDebuggable()

    fun log(vararg message: Any?) = d(*message)
    fun debug(vararg message: Any?) = d(*message)
    fun i(vararg message: Any?) = d(*message)
    fun w(vararg message: Any?) = d(*message)
    fun logBeta(vararg message: Any?) = d(*message)
    fun logI(vararg message: Any?) = d(*message)
    fun logE(vararg message: Any?) = d(*message)
    fun logMessage(vararg message: Any?) = d(*message)
    fun logMethod(vararg message: Any?) = d(*message)

    /**
     * The message block runs before the build check. The tag argument becomes the first word of
     * the line, not the log tag.
     */
    fun tag(tag: String, message: () -> String) = d(tag, message())

    fun d(vararg message: Any?) {
        if (isDebuggable()) {
            Log.d(TAG, message.joinToString(" "))
        }
    }
}
