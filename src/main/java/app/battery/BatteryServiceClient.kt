/*
 * Wraps a remote battery service that is reached through a content-provider call. bindService
 * fetches a binder from the bundle that call returns and caches it as an IPlaybackService proxy,
 * and every other method binds lazily before forwarding to it. RemoteExceptions are printed and
 * swallowed, so reads return 0 and writes do nothing when the service is unreachable or fails.
 * CallbackAdapter gives listeners empty defaults for each event.
 */
package app.battery

import android.os.RemoteException
import androidx.core.app.BundleCompat
import app.device.ProviderCaller
import app.text.StringDecoder
import com.oh.batterymonitor.MonitorProvider

object BatteryServiceClient {
    private val binderKey = StringDecoder.decodeString("")
    /**
     * Stays null until bindService succeeds; once it is set, bindService returns at once without
     * rebinding.
     */
    @JvmField
    var service: IPlaybackService? = null

    fun registerCallback(callback: CallbackAdapter?) {
        if (callback == null) {
            return
        }
        bindService()

        service?.apply {
            try {
                this.registerCallback(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    fun getRemainingTime(): Int {
        bindService()
        // The inner return exits getRemainingTime directly, so the trailing ?: 0 only covers the
        // case where service is still null after binding.
        return service?.let {
            try {
                return it.remainingTime
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            return 0
        } ?: 0
    }

    fun unregisterCallback(callback: CallbackAdapter?) {
        if (callback == null) {
            return
        }
        bindService()

        service?.apply {
            try {
                this.unregisterCallback(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    fun getLevel(): Int {
        bindService()
        return service?.let {
            try {
                return it.batteryLevel
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            return 0
        } ?: 0
    }


    fun startMonitoring() {
        bindService()
        service?.apply {

            try {
                this.start()
            } catch (e: RemoteException) {
                e.printStackTrace()
                StringDecoder.decodeString("") + e
            }
        }
    }

    /**
     * A null bundle, a missing binder or any Throwable leaves service null, so the next call tries
     * again. A failed linkToDeath is only logged, and the proxy is still stored.
     */
    fun bindService() {
        if (service != null) return
        try {
            val uri = MonitorProvider.getAuthorityUri()
            val bundle = ProviderCaller.call(uri, StringDecoder.decodeString(""), null, null) ?: return
            val binder = BundleCompat.getBinder(bundle, StringDecoder.decodeString("")) ?: return
            try {
                binder.linkToDeath(BinderDeathHandler.instance, 1)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            service = IPlaybackService.Stub.asInterface(binder)
        } catch (e: Throwable) {
        }
    }


    /**
     * Subclasses override only the events they care about; the others stay no-ops.
     */
    abstract class CallbackAdapter: RemoteControl.Stub() {
        override fun onRemainingTimeChanged(minutes: Int) {}

        override fun onChargingStarted(plugType: Int) {}

        override fun onPlugTypeChanged(oldType: Int, newType: Int) {}

        override fun onLevelChanged(oldLevel: Int, newLevel: Int) {}

        override fun onChargingStopped(plugType: Int) {}

        override fun onTemperatureChanged(oldTemperature: Int, newTemperature: Int) {}
    }
}
