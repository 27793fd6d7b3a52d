/*
 * Robolectric tests of LockScreenActivity and SmartLiteManager. The first checks that a second
 * lock screen started with EXTRA_LAUNCH_TYPE 3 finishes the first, becomes
 * LockScreenActivity.current and ignores Back. The second checks that screen and power actions
 * reach the ScreenStateListener on the main thread.
 */
package h.n.b.lock

import android.app.KeyguardManager
import android.content.Intent
import android.os.Looper
import com.oh.app.smartnews.PowConnectedAction
import com.oh.app.smartnews.ScreenOffAction
import com.oh.app.smartnews.ScreenOnAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// No screen of the app extends LockScreenActivity: the test's own subclass stands for one. Its dismissal asks
// RomDetector, whose command is hidden (empty) and fails, so it is not run here.
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {

    class NewsLockScreen : LockScreenActivity()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun newLockScreenReplacesTheOldOneAndIgnoresBack() {
        /**
         * Set before either screen is built, so both start with the keyguard locked.
         */
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val first = Robolectric.buildActivity(NewsLockScreen::class.java).setup().get()
        val second = Robolectric.buildActivity(NewsLockScreen::class.java,
            Intent().putExtra(LockScreenActivity.EXTRA_LAUNCH_TYPE, 3)).setup().get()
        assertTrue(first.isFinishing)
        /**
         * current is one static slot shared by every lock screen, so the newer screen must replace
         * the older one there.
         */
        assertSame(second, LockScreenActivity.current)

        second.onBackPressed()
        assertFalse(second.isFinishing)
    }

    @Test
    fun screenAndPowerActionsReachTheListener() {
        val heard = ArrayList<String>()
        SmartLiteManager.listener = object : ScreenStateListener {
            override fun onScreenOn() { heard.add("on") }
            override fun onScreenOff() { heard.add("off") }
            override fun onPowerChanged() { heard.add("power") }
        }
        // Called on the main thread, these actions run at once, so off and on are heard in order
        // before any idle.
        SmartLiteManager.runOnMainThread(ScreenOffAction)
        SmartLiteManager.runOnMainThread(ScreenOnAction)
        // Called from another thread, the action is posted to the main looper instead, so power
        // arrives only after the idle below. join() makes sure the post has happened before that.
        Thread { SmartLiteManager.runOnMainThread(PowConnectedAction) }.apply { start(); join() }
        assertEquals(listOf("off", "on"), heard)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("off", "on", "power"), heard)
        // listener is static, so it is cleared here; otherwise later tests would still see this
        // one.
        SmartLiteManager.listener = null
    }
}
