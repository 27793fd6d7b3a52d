/*
 * A singleton that relays screen on/off broadcasts and battery charging callbacks to a single
 * listener. Each receiver action and each charging event goes through a handle function, which
 * wraps the listener call in runOnMainThread.
 */
package h.n.b.lock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.battery.BatteryServiceClient
import app.text.StringDecoder
import java.util.Timer

object SmartLiteManager {
    private var initialized = false
    private var workHandler: Handler? = null
    private var timer: Timer? = null
    private var waitThread: Thread? = null

    var listener: ScreenStateListener? = null

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * A null intent returns at once, and any action matching neither case is ignored.
     */
    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action ?: return) {
                StringDecoder.decode("") -> {
                    handleScreenOn()
                }

                StringDecoder.decode("") -> {
                    handleScreenOff()
                }
            }
        }
    }

    /**
     * Charging start and charging stop both end in onPowerChanged, so the listener learns only
     * that the state changed, not in which direction.
     */
    private val powerCallback = object : BatteryServiceClient.CallbackAdapter() {
        override fun onChargingStopped(plugType: Int) {
            handlePowConnected()
        }

        override fun onChargingStarted(plugType: Int) {
            handlePowDisconnected()
        }
    }

    /**
     * Blocks the calling thread in one-second sleeps and keeps looping while waitThread is set. It
     * sleeps at least once even when waitThread is already null, and interruptions are swallowed.
     */
    fun waitForThread() {
        do {
            try {
                Thread.sleep(1000)
            } catch (_: Throwable) {
            }
        } while (waitThread != null)
    }

    private fun handleScreenOn() {
        runOnMainThread {
            listener?.onScreenOn()
        }
    }

    private fun handleScreenOff() {
        runOnMainThread {
            listener?.onScreenOff()
        }
    }

    private fun handlePowConnected() {
        runOnMainThread {
            listener?.onPowerChanged()
        }
    }

    private fun handlePowDisconnected() {
        runOnMainThread {
            listener?.onPowerChanged()
        }
    }

    /**
     * Runs the block at once when already on the main looper and posts it otherwise. Because
     * listener is read inside the block, a posted call reaches whichever listener is set when it
     * runs.
     */
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
}
