/*
 * Tests the permission request screen, the PermissionDispatcher behind it, the guide screen and
 * two permission dialogs. ShadowRomDetector stands in for RomDetector's shell lookup so that no
 * ROM is detected. Before each test, overlay drawing and notifications are turned off so those
 * permissions start out denied. Tests then change the shadowed settings partway through and run
 * the looper. They check which settings screen or activity starts next, because the screens react
 * to a granted permission only after looper time passes.
 */
package com.oh.app.permission

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.device.RomDetector
import app.permission.PermissionActivity
import app.permission.dialog.NotificationPermissionDialog
import com.oh.app.R
import com.oh.app.view.BottomButtonLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/** The ROM detector asks the shell for properties under hidden names; here no ROM property is set. */
@Implements(RomDetector::class)
class ShadowRomDetector {
    /**
     * Answers null for every key, so each ROM property reads as not found.
     */
    @Implementation
    fun runCommand(key: String): String? = null
}

/**
 * app.device is instrumented because Robolectric applies shadows only to classes it instruments,
 * and RomDetector lives outside the framework.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRomDetector::class], instrumentedPackages = ["app.device"])
class PermissionScreensTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun overlayAndNotificationsOff() {
        ShadowSettings.setCanDrawOverlays(false)
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
    }

    /**
     * Moves the main looper's clock forward and runs the tasks that fall due in that time.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun grantAllOpensEachDeniedPermissionsSettingsWithTheGuideUntilGranted() {
        val activity = Robolectric.buildActivity(PermissionRequestActivity::class.java).setup().get()
        val rows = activity.findViewById<ViewGroup>(R.id.ll_permissions)!!
        // Row order matches the checked list below: usage access, overlay, background start,
        // listener access, notifications; row 1 is the overlay row the next test uses.
        assertEquals(5, rows.childCount)
        // usage access and the background start are allowed here; overlay, listener access and notifications are not
        val checked = (0 until 5).map { rows.getChildAt(it).findViewById<View>(R.id.ivPermissionChecked)!!.visibility == View.VISIBLE }
        assertEquals(listOf(true, false, true, false, false), checked)
        // The count shown is 3, the number of unchecked rows above.
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_permission_count)!!.text.toString())

        // Grant-all opens the first denied item's settings at once, then the guide screen 500 ms
        // later.
        activity.findViewById<BottomButtonLayout>(R.id.btn_request_permission)!!.flashButton.performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        idle(500)
        val guide = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionGuideActivity::class.java.name, guide.component!!.className)
        idle(2000)
        assertNull(shadowOf(activity).nextStartedActivity) // still denied: the dispatcher keeps watching

        // With overlay now allowed, the next 500 ms of looper time move on to the next denied
        // item, notification listener access.
        ShadowSettings.setCanDrawOverlays(true)
        idle(500)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun aGrantedItemRestartsTheScreenWhichFinishesOnceNothingIsDenied() {
        val controller = Robolectric.buildActivity(PermissionRequestActivity::class.java).setup()
        val activity = controller.get()
        val overlayRow = activity.findViewById<ViewGroup>(R.id.ll_permissions)!!.getChildAt(1)
        // A single row's button opens only that permission's settings screen.
        overlayRow.findViewById<View>(R.id.btnRequestPermission)!!.performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        ShadowSettings.setCanDrawOverlays(true)
        idle(1000)
        // Once the permission is granted, the screen starts itself again instead of the next
        // item's settings.
        assertEquals(PermissionRequestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        // Putting a component of this package into the secure setting that lists enabled
        // notification listeners makes listener access read as granted.
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners", "${context.packageName}/.Listener")
        // A pause and resume make the screen check again; with nothing left denied, it finishes.
        controller.pause().resume()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dispatcherWithoutACallbackOnlyAnswersTheState() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals(PermissionDispatcher.PermissionResult.DENIED,
            PermissionDispatcher.requestPermission(host, PermissionDispatcher.PermissionType.POST_NOTIFICATION))
        assertNull(shadowOf(host).nextStartedActivity)
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        assertEquals(PermissionDispatcher.PermissionResult.GRANTED,
            PermissionDispatcher.checkPermission(host, PermissionDispatcher.PermissionType.POST_NOTIFICATION))
    }

    @Test
    fun guideShowsItsAnimationAndATouchClosesIt() {
        val intent = android.content.Intent(context, PermissionGuideActivity::class.java).putExtra(PermissionGuideActivity.PARAMS_KEY,
            PermissionDispatcher.AnimationParams("permission_guide.json", ""))
        val activity = Robolectric.buildActivity(PermissionGuideActivity::class.java, intent).setup().get()
        // The animation loads off the main thread, so each round sleeps 20 ms of real time and
        // then runs 20 ms of looper time, up to 50 rounds before the check.
        for (i in 0 until 50) {
            if (activity.lottieView.composition != null) break
            Thread.sleep(20)
            idle(20)
        }
        assertNotNull(activity.lottieView.composition)
        // A single down event on the touch view finishes the guide; no up event is needed.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        activity.touchView.dispatchTouchEvent(down)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notificationDialogOpensTheNotificationSettings() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = NotificationPermissionDialog(host)
        dialog.show()
        // The open button both dismisses the dialog and starts the app notification settings from
        // the host.
        dialog.findViewById<View>(R.id.notification_permission_open)!!.performClick()
        assertTrue(!dialog.isShowing)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(host).nextStartedActivity.action)
    }

    @Test
    fun runtimePermissionDenialOffersTheSettingsOrExit() {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // A denied runtime permission brings up an alert offering the settings or exit.
        activity.onRequestPermissionsResult(0, arrayOf("a"), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idle(0) runs the tasks already due, such as work posted by the click, without moving the
        // clock.
        idle(0)
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith(activity.packageName))
        // The same dialog's negative button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(0)
        assertTrue(activity.isFinishing)
    }
}
