/*
 * Tests the home screen widgets. The primary region and its cached weather are what the big widget
 * shows. Its buttons open the main activity or send a speak broadcast. The screen-on refresh
 * redraws under a throttle, and the home view widget records that it was pinned. Widgets are
 * created through the shadow AppWidgetManager, whose getViewFor returns the inflated view for
 * reading labels and clicking. The tests share RegionStore and the WidgetFactory widget, so the
 * @After method removes both regions and persists the list.
 */
package app.widget.weather

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import app.db.asset.RegionStore
import app.weather.broadcast.ScreenRefreshTask
import app.weather.broadcast.WidgetPinHelper
import com.oh.app.calvilor.appwidget.WidgetViewProvider
import com.oh.app.R
import com.oh.app.calvilor.appwidgetcenter.provider.WidgetProviderBig01
import com.oh.app.repositories.cacheForecast
import com.oh.app.repositories.region.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The widget keys and the speaker action are hidden (empty): every key names the first widget of WidgetFactory.
@RunWith(RobolectricTestRunner::class)
class HomeScreenWidgetsTest {

    private val app = RuntimeEnvironment.getApplication()

    // the primary region and its weather as the store keeps it
    private fun showRegion(code: String, name: String, drawingDue: Boolean = true) {
        RegionStore.selectRegion(Region(code, name, "", 0, ""))
        cacheForecast(code, 2)
        if (drawingDue) (WidgetFactory.createWidget("") as BaseWidget).lastUpdateTime = 0L
    }

    @After
    fun forgetTheRegions() {
        RegionStore.regionList.removeAll { it.regionCode == "101280101" || it.regionCode == "101280601" }
        RegionStore.persistRegions()
    }

    @Test
    fun addedWidgetShowsThePrimaryRegionAndItsButtonsOpenTheAppAndSpeak() {
        showRegion("101280101", "Guangzhou")

        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // createWidgets binds one widget id to the provider and runs its update, so the returned
        // view already shows the region.
        val widgetId = manager.createWidgets(WidgetProviderBig01::class.java, R.layout.app_widget_remote_view_big_01, 1)[0]
        val view = manager.getViewFor(widgetId)

        assertEquals("Guangzhou", view.findViewById<TextView>(R.id.region_label)!!.text.toString())
        view.findViewById<View>(R.id.root_container_layout)!!.performClick()
        // Clicking anywhere on the root container starts the main activity.
        assertEquals("com.oh.app.main.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.audio_play_image_view)!!.performClick()
        // The speaker button sends a broadcast, so the last recorded broadcast is the speak
        // intent.
        val speak: Intent = shadowOf(app).broadcastIntents.last()
        assertEquals("", speak.action)
    }

    @Test
    fun screenOnTimerRedrawsAfterTheThrottleAndAsksForWeatherAtMostEveryHalfHour() {
        showRegion("101280101", "Guangzhou")
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val view = manager.getViewFor(manager.createWidget(WidgetProviderBig01::class.java, R.layout.app_widget_remote_view_big_01))
        val label = view.findViewById<TextView>(R.id.region_label)!!
        showRegion("101280601", "Shenzhen", drawingDue = false)
        val power = app.getSystemService(PowerManager::class.java)!!
        // Resetting lastRefreshTime makes the next screen-on refresh the first one, and only that
        // one asks for weather.
        WidgetPinHelper.lastRefreshTime = 0L

        shadowOf(power).setIsInteractive(false)
        // With the screen off, refreshIfScreenOn does nothing, and the time stays 0.
        ScreenRefreshTask.refreshIfScreenOn(power, app)
        assertEquals(0L, WidgetPinHelper.lastRefreshTime)

        // the first time on, it asks for the saved regions' weather, at an address that is hidden (empty)
        shadowOf(power).setIsInteractive(true)
        // The request throws while it is being built, yet lastRefreshTime is already set, so the
        // time is recorded before the request is made.
        assertThrows(IllegalArgumentException::class.java) { ScreenRefreshTask.refreshIfScreenOn(power, app) }
        val asked = WidgetPinHelper.lastRefreshTime
        assertTrue(asked > 0L)

        ScreenRefreshTask.refreshIfScreenOn(power, app)  // within five seconds of the last drawing
        // The label still reads Guangzhou because the throttle held back the redraw, even though
        // Shenzhen is now selected.
        assertEquals("Guangzhou", label.text.toString())

        (WidgetFactory.createWidget("") as BaseWidget).lastUpdateTime -= 5001L
        // Moving the last drawing 5001 ms back passes the five-second throttle, so the widget
        // redraws with Shenzhen. lastRefreshTime is unchanged because half an hour has not passed.
        ScreenRefreshTask.refreshIfScreenOn(power, app)
        assertEquals("Shenzhen", label.text.toString())
        assertEquals(asked, WidgetPinHelper.lastRefreshTime)
    }

    @Test
    fun homeViewWidgetRecordsThatItIsPinned() {
        // Clearing the flag first proves that adding the widget is what set it.
        WidgetPinHelper.setPinPrompted(false)
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetViewProvider::class.java, R.layout.app_widget_home_view)
        assertTrue(WidgetPinHelper.isPinPrompted())
    }
}
