/*
 * On the main thread the block has finished by the time runOnMainThread returns. From another
 * thread the call returns at once, and the block runs later through one shared main-looper
 * Handler.
 */
package app.ads.config

import android.os.Handler
import android.os.Looper

/** Runs a block on the main thread: at once when called there, else posted to it. */
object MainThread2 {
    private val handler = Handler(Looper.getMainLooper())

    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            handler.post(block)
        }
    }
}
