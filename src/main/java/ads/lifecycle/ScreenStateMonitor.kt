/*
 * Relays two screen broadcasts to registered ScreenListener objects and reports whether the screen
 * is on. The init block runs on first use and registers a receiver whose onReceive runs on a
 * dedicated HandlerThread. Each matching broadcast is forwarded to mainHandler, which then
 * dispatches to every listener. isScreenOn looks up PowerManager lazily and caches it for later
 * calls.
 */
package ads.lifecycle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.os.PowerManager
import ads.config.sdk.AdSdkManager
import app.ads.config.DebugChecker
import app.text.StringDecoder
import java.util.concurrent.CopyOnWriteArraySet

object ScreenStateMonitor {
    interface ScreenListener {
        fun onScreenOn()
        fun onScreenOff()
    }

    val mainHandler = Handler()
    /**
     * Because this is a copy-on-write set, dispatch loops iterate a snapshot, and adding the same
     * listener twice keeps only one entry.
     */
    val listeners = CopyOnWriteArraySet<ScreenListener>()
    var powerManager: PowerManager? = null

    init {
        StringDecoder.decodeString("")
        // Screen broadcasts are received on a background thread, listeners are notified through mainHandler
        val thread = HandlerThread(StringDecoder.decodeString(""))
        thread.start()
        val handler = Handler(thread.looper)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                DebugChecker.debug(StringDecoder.decodeString("") + intent)
                if (intent == null) return
                // The first matched action leads to dispatchScreenOn and the second to
                // dispatchScreenOff. Any other action is ignored.
                when (intent.action) {
                    StringDecoder.decodeString("") -> {
                        mainHandler.post { dispatchScreenOn() }
                    }
                    StringDecoder.decodeString("") -> {
                        mainHandler.post { dispatchScreenOff() }
                    }
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(StringDecoder.decodeString(""))
            addAction(StringDecoder.decodeString(""))
        }
        AdSdkManager.context.registerReceiver(receiver, filter, null, handler)
    }

    fun dispatchScreenOn() {
        for (listener in listeners) {
            listener.onScreenOn()
        }
    }

    fun dispatchScreenOff() {
        for (listener in listeners) {
            listener.onScreenOff()
        }
    }

    fun isScreenOn(): Boolean {
        // Any failure, including a failed cast of the service lookup, returns false instead of
        // throwing.
        return try {
            if (powerManager == null) {
                powerManager = AdSdkManager.context.getSystemService(StringDecoder.decodeString("")) as PowerManager
            }
            powerManager?.isScreenOn == true
        } catch (t: Throwable) {
            false
        }
    }
}
