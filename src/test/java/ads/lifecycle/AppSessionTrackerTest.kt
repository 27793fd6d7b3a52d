/*
 * Drives AppSessionTracker's activity callbacks by hand while Robolectric's paused looper of the
 * tracker's handler provides the time. A session must end only after the app has stayed stopped
 * for the whole delay following its last stop.
 */
package ads.lifecycle

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The tracker registers its lifecycle callbacks once, on the application of the test that first reaches it:
// the test calls a copy of those callbacks itself.
@RunWith(RobolectricTestRunner::class)
class AppSessionTrackerTest {

    @Test
    fun sessionEndsThirtySecondsAfterTheLastStopEvenAfterAShortReturn() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val lifecycle = Class.forName("ads.lifecycle.AppSessionTracker\$1").getDeclaredConstructor()
            .apply { isAccessible = true }.newInstance() as Application.ActivityLifecycleCallbacks
        val looper = shadowOf(AppSessionTracker.handler.looper)
        // Starts from one started activity and an active session, as if the app were in the
        // foreground.
        AppSessionTracker.startedCount = 1
        AppSessionTracker.sessionActive = true

        lifecycle.onActivityStopped(activity)
        looper.idleFor(Duration.ofSeconds(10))
        lifecycle.onActivityStarted(activity)
        looper.idleFor(Duration.ofSeconds(10))
        lifecycle.onActivityStopped(activity)
        // At 35 s the first stop is 35 s old but the last is only 15 s old, so a still-active
        // session shows that the start at 10 s cancelled the first pending end.
        looper.idleFor(Duration.ofSeconds(15))
        assertTrue(AppSessionTracker.sessionActive)
        // This is now 35 s after the last stop, past the delay, so the delayed end has run.
        looper.idleFor(Duration.ofSeconds(20))
        assertFalse(AppSessionTracker.sessionActive)
    }
}
