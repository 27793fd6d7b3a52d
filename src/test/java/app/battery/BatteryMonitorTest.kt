/*
 * Checks the battery monitor's binder path. A client that cannot reach the provider falls back to
 * zeros. The provider hands the monitor out as a binder in a Bundle. A proxy over that binder gets
 * the same answers as direct calls.
 */
package app.battery

import android.net.Uri
import androidx.core.app.BundleCompat
import com.oh.batterymonitor.MonitorProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The provider's method and binder key are hidden (empty), and so is the scheme of the address that the client builds:
// the client's call fails and it answers 0. The provider itself is reached at its manifest authority. Starting the
// monitor asks for the battery service under its hidden (empty) name, which fails on the monitor's thread.
@RunWith(RobolectricTestRunner::class)
class BatteryMonitorTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun providerHandsOutTheMonitorBinderThatAnswersAcrossProcesses() {
        // With its provider call failing, the client answers 0 for both queries and keeps no
        // service.
        assertEquals(0, BatteryServiceClient.getLevel())
        assertEquals(0, BatteryServiceClient.getRemainingTime())
        assertNull(BatteryServiceClient.service)

        val bundle = app.contentResolver.call(Uri.parse("content://com.oh.app.batterymonitor"),
            MonitorProvider.ACTION_GET_BINDER, null, null)!!
        val binder = BundleCompat.getBinder(bundle, MonitorProvider.KEY_BINDER)!!
        // asInterface finds the monitor object itself because provider, monitor and test share one
        // process; another process would get a proxy instead.
        assertSame(BatteryMonitor, IPlaybackService.Stub.asInterface(binder))

        // another process holds a proxy: each call is a transaction that the monitor answers
        val remote = IPlaybackService.Stub.Proxy(binder)
        // The hand-built Proxy forces each query through a parcelled transaction, so each
        // parcelled answer must equal the direct call's.
        assertEquals(BatteryMonitor.getBatteryLevel(), remote.getBatteryLevel())
        assertEquals(BatteryMonitor.getRemainingTime(), remote.getRemainingTime())
        assertFalse(remote.isCharging())
    }
}
