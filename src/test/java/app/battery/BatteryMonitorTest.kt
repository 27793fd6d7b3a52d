package app.battery

import android.net.Uri
import android.os.Handler
import androidx.core.app.BundleCompat
import com.oh.batterymonitor.MonitorProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

// The provider's method and binder key are hidden (empty), and so is the scheme of the address that the client builds:
// the client's call fails and it answers 0. The provider itself is reached at its manifest authority. Starting the
// monitor asks for the battery service under its hidden (empty) name, which fails on the monitor's thread.
@RunWith(RobolectricTestRunner::class)
class BatteryMonitorTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun providerHandsOutTheMonitorBinderThatAnswersAcrossProcesses() {
        assertEquals(0, BatteryServiceClient.getLevel())
        assertEquals(0, BatteryServiceClient.getRemainingTime())
        assertNull(BatteryServiceClient.service)

        val bundle = app.contentResolver.call(Uri.parse("content://com.oh.app.batterymonitor"),
            MonitorProvider.ACTION_GET_BINDER, null, null)!!
        val binder = BundleCompat.getBinder(bundle, MonitorProvider.KEY_BINDER)!!
        assertSame(BatteryMonitor, IPlaybackService.Stub.asInterface(binder))

        // another process holds a proxy: each call is a transaction that the monitor answers
        val remote = IPlaybackService.Stub.Proxy(binder)
        assertEquals(BatteryMonitor.getBatteryLevel(), remote.getBatteryLevel())
        assertEquals(BatteryMonitor.getRemainingTime(), remote.getRemainingTime())
        assertFalse(remote.isCharging())
    }

    @Test
    fun aRegisteredCallbackIsKeptUntilItIsUnregistered() {
        fun field(name: String) = BatteryMonitor.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(null)
        val callbacks = field("callbacks") as Map<*, *>
        val work = shadowOf((field("workHandler") as Handler).looper)
        val callback = object : BatteryServiceClient.CallbackAdapter() {}

        // another process registers through the binder, and the monitor keeps the callback until it unregisters
        val remote = IPlaybackService.Stub.Proxy(BatteryMonitor)
        remote.registerCallback(callback)
        work.idle()
        assertTrue(callbacks.containsKey(callback))
        remote.unregisterCallback(callback)
        work.idle()
        assertFalse(callbacks.containsKey(callback))

        // the app's client asks its service for the same
        val calls = ArrayList<String>()
        BatteryServiceClient.service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IPlaybackService::class.java)) { _, method, _ ->
            calls.add(method.name)
            null
        } as IPlaybackService
        BatteryServiceClient.registerCallback(callback)
        BatteryServiceClient.unregisterCallback(callback)
        BatteryServiceClient.service = null
        assertEquals(listOf("registerCallback", "unregisterCallback"), calls)
    }
}
