package app.daemon

import android.util.Log

/** Debug output of the keep-alive code: each message goes to Logcat under its tag. */
object DebugToast {
    @JvmStatic
    fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun logMessage(tag: String, message: String) {
        Log.d(tag, message)
    }
}
