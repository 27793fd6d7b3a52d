/*
 * Checks that a LifecycleAwareLayout, set as the content of a set-up Robolectric activity, is
 * attached to the window once the main looper has run its pending work.
 */
package app.main.lifecycle

import android.app.Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LifecycleAwareLayoutTest {

    @Test
    fun layoutAttachesToTheWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = LifecycleAwareLayout(activity)
        activity.setContentView(layout)
        ShadowLooper.idleMainLooper()
        assertTrue(layout.isAttachedToWindow)
    }
}
