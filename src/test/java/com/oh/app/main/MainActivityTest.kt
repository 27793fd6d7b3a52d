/*
 * Tests what MainActivity does at launch, on an activity that is only created. It covers the
 * number of tabs built for organic and ad-channel users, and how an action intent selects the home
 * tab. It also covers routing through EnterActivity, the exit dialog on back, and the relaunch
 * after the system closes its dialogs. Finally it covers the prompts for location, notifications
 * and pinning a widget. Users are marked organic or not through OhAds' attribution fields, which
 * the @After method resets along with the test region. startedEnter drains every started intent
 * and returns the last one for EnterActivity, so calling it also empties the queue before the next
 * check.
 */
package com.oh.app.main

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.db.asset.RegionStore
import app.home.animation.HomeFragment
import app.main.navigation.MainNavigator
import app.permission.dialog.NotificationConstants
import app.permission.dialog.NotificationPermissionDialog
import app.policy.AdsActivator
import app.tabs.TabsController
import app.weather.broadcast.WidgetPinHelper
import com.oh.ad.core.OhAds
import com.oh.ad.core.expressad.OhExpressAdView
import com.oh.app.R
import com.oh.app.calvilor.appwidget.WidgetViewProvider
import com.oh.app.calvilor.city.CityListActivity
import com.oh.app.enter.EnterActivity
import com.oh.app.repositories.cacheForecast
import com.oh.app.repositories.region.Region
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// MainActivity is created only: laying it out creates the home tab's view, whose LottieSurfaceView throws on its
// hidden default colour (Color.parseColor("")). Its keys, extras and tab keys are hidden, and so empty.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The extra marks a launch as coming from EnterActivity, so main() with the default intent
     * does not route back through it.
     */
    private fun fromEnter() = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_FROM_ENTER, true)

    /**
     * Only create runs here. Callers add start and resume where a test needs the activity in the
     * foreground.
     */
    private fun main(intent: Intent = fromEnter()): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).create()

    // the activities that it started, EnterActivity among them or not
    private fun startedEnter(activity: MainActivity): Intent? {
        var enter: Intent? = null
        // Reads the queue until it is empty and keeps the last EnterActivity intent. Other started
        // screens are passed over but still removed.
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: return enter
            if (next.component?.className == EnterActivity::class.java.name) enter = next
        }
    }

    // the attribution's answer: a user who came through an ad channel
    private fun nonOrganicUser() {
        // isNatureChannel false together with a channel name counts as a non-organic user.
        // organicUserAndNoRegions puts both fields back to null.
        OhAds.isNatureChannel = false
        OhAds.attributeChannel = "channel"
    }

    @After
    fun organicUserAndNoRegions() {
        OhAds.isNatureChannel = null
        OhAds.attributeChannel = null
        // Removes the Beijing region that several tests select, so it does not carry over into the
        // next test's store.
        RegionStore.regionList.removeAll { it.regionCode == "101010100" }
    }

    @Test
    fun organicUsersGetFourTabsAndOthersThree() {
        val organic = main().get()
        // An organic user gets four tabs.
        assertEquals(4, organic.tabController.binding.tabLayout.tabCount)
        // every tab key is the same empty string, so the first branch, the home tab, makes each tab's fragment
        assertTrue(organic.tabController.tabFragments.all { it is HomeFragment })
        assertEquals(0, organic.tabController.binding.viewPager.currentItem)

        nonOrganicUser()
        val other = main().get()
        // A non-organic user gets one tab fewer, with one fragment for each tab.
        assertEquals(3, other.tabController.binding.tabLayout.tabCount)
        assertEquals(3, other.tabController.tabFragments.size)
    }

    @Test
    fun actionExtraSelectsTheHomeTabAndALaunchNotFromEnterGoesThroughIt() {
        val controller = main()
        val activity = controller.get()
        // Launched from EnterActivity, it does not start that screen again.
        assertNull(startedEnter(activity))
        // Moves off the home page, so a return to index 0 shows that the action intent took
        // effect.
        activity.tabController.binding.viewPager.currentItem = 2
        // a card's link to the main screen: its extras and the page name that selects the home tab are hidden (empty)
        MainNavigator.launchMainActivity(activity, TabsController.INITIAL_TAB)
        val action = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, action.component!!.className)
        // Delivers the started intent to the running activity, as onNewIntent would receive it.
        controller.newIntent(action)
        assertEquals(0, activity.tabController.binding.viewPager.currentItem)
        // The home tab is selected even though the intent carries no EXTRA_ACTION.
        assertFalse(action.hasExtra(MainActivity.EXTRA_ACTION))

        // A plain launch without EXTRA_FROM_ENTER starts EnterActivity, and does so in a new task.
        val launched = main(Intent(app, MainActivity::class.java)).get()
        val enter = startedEnter(launched)!!
        assertTrue(enter.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun backShowsNonOrganicUsersTheExitDialogWithThePrimaryCity() {
        val organic = main().get()
        organic.onBackPressed()
        // An organic user's back press finishes the screen at once, with no dialog.
        assertTrue(organic.isFinishing)

        nonOrganicUser()
        val region = Region("101010100", "Beijing", "", 0, "")
        RegionStore.selectRegion(region)
        // The dialog's title comes from the primary region, so a region is selected and given
        // cached weather first.
        cacheForecast(region.regionCode, 3)
        val activity = main().get()
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        assertEquals("Beijing", dialog.findViewById<TextView>(R.id.title_label)!!.text.toString())
        // The dialog also places an express ad view in its ad container.
        assertTrue(dialog.findViewById<FrameLayout>(R.id.ad_container_layout)!!.getChildAt(0) is OhExpressAdView)

        // The second button only dismisses the dialog and keeps the activity. On the next back
        // press, the first button exits.
        dialog.findViewById<View>(R.id.action_button_2)!!.performClick()
        assertFalse(dialog.isShowing)
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_button_1)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun returningAfterTheSystemClosedItsDialogsRelaunchesThroughEnter() {
        // Started and resumed, so the pause and resume below are real transitions.
        val controller = main().start().resume()
        val activity = controller.get()
        // Empties the queue of what creation started, so only a relaunch can be found below.
        startedEnter(activity)
        // the receiver's action and the reason it looks for are hidden, and so empty
        app.sendBroadcast(Intent("").putExtra("", ""))
        ShadowLooper.idleMainLooper()
        // The relaunch happens on coming back: a pause, then a resume, then up to 200 ms for what
        // resuming posts.
        controller.pause().resume()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertTrue(startedEnter(activity)!!.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun noRelaunchWithoutTheReasonNorOnceMainActivityIsGone() {
        val controller = main().start().resume()
        val activity = controller.get()
        startedEnter(activity)
        // The same action without the extra carries no reason, so no relaunch follows.
        app.sendBroadcast(Intent(""))
        ShadowLooper.idleMainLooper()
        controller.pause().resume()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertNull(startedEnter(activity))

        // Once the activity is destroyed, a broadcast with the reason no longer makes a later
        // MainActivity relaunch.
        controller.pause().stop().destroy()
        app.sendBroadcast(Intent("").putExtra("", ""))
        ShadowLooper.idleMainLooper()
        val other = main().start().resume().get()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertNull(startedEnter(other))
    }

    @Test
    fun withoutLocationPermissionItAsksForItAndOpensTheCityListOnRefusalOrInTheFirstDay() {
        // With no saved city and the activation time set to 0, the screen first shows its location
        // dialog instead of opening the city list.
        RegionStore.regionList.clear()
        AdsActivator.saveActivateTime(0)
        val asking = main().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.open_button)!!.performClick()
        val request = shadowOf(asking).lastRequestedPermission
        // The permission is asked for with request code 1002, and the result below is answered
        // with that same code.
        assertEquals(1002, request.requestCode)
        // A refusal opens the city list.
        asking.onRequestPermissionsResult(1002, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(CityListActivity::class.java.name, shadowOf(asking).nextStartedActivity.component!!.className)

        // the request saved its time: within a day of it, a user without a city goes straight to the city list
        val again = main().get()
        assertEquals(CityListActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun withNotificationsOffAndACityItOffersTheNotificationSettingsOnceADayThreeTimes() {
        // Notifications turned off in the NotificationManager shadow, together with a selected
        // city, are what bring up the offer.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        RegionStore.selectRegion(Region("101010100", "Beijing", "", 0, ""))
        // A last click time of 0 and no skips make the offer due.
        NotificationConstants.cache.putLong(NotificationConstants.TAG_CLICK, 0L)
        NotificationConstants.cache.putInt(NotificationConstants.TAG_SKIP, 0)
        main()
        assertTrue(ShadowDialog.getLatestDialog() is NotificationPermissionDialog)
        // A second creation shows no second dialog, so the count of such dialogs stays at one.
        main()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is NotificationPermissionDialog })
        // a day later, after three offers, it offers no more
        NotificationConstants.cache.putLong(NotificationConstants.TAG_CLICK, 0L)
        NotificationConstants.cache.putInt(NotificationConstants.TAG_SKIP, 3)
        main()
        // Still only the first dialog, after the third creation.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is NotificationPermissionDialog })
    }

    @Test
    fun theFirstMainScreenAsksToPinTheHomeWidgetAndTheNextOneDoesNot() {
        val widgets = AppWidgetManager.getInstance(app)
        // Pinning must be supported, or no widget is added.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        // the helper's mark and its count of requests are hidden keys, and so one empty key: clearing the mark clears the count
        WidgetPinHelper.setPinPrompted(false)
        val homeWidget = ComponentName(app, WidgetViewProvider::class.java)
        main()
        // The first creation pins one home widget. The second finds the prompt recorded and adds
        // none.
        assertEquals(1, widgets.getAppWidgetIds(homeWidget).size)
        main()
        assertEquals(1, widgets.getAppWidgetIds(homeWidget).size)
    }
}
