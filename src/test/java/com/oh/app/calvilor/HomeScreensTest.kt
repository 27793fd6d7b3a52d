/*
 * Opens the detail screens reached from the home cards, plus a few helpers they use. Most tests
 * first make a primary region with a cached forecast through primaryRegionWithWeather, then build
 * an activity and read its views or the intents it starts. Other tests cover the station distance
 * calculation, the rain radar's seek bar over a minute series written straight into the weather
 * store, the share chooser, navigation to the alert screen, and a fling on the slide-unlock
 * layout. Region and weather state sit in shared stores that each test sets up for itself.
 */
package com.oh.app.calvilor

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.db.asset.RegionStore
import app.prefs.MmkvStore
import app.renrirel.RenriRelNavigator
import app.weather.parse.DistanceCalculator
import app.ui.binding2.ToolbarHeaderBinding
import com.oh.app.R
import com.oh.app.calvilor.ixraro.IxraRoActivity
import com.oh.app.calvilor.lifeindex.LifeIndexActivity
import com.oh.app.calvilor.location.LocationManager
import com.oh.app.calvilor.renrirel.RenriRelActivity
import com.oh.app.calvilor.share.ShareActivity
import com.oh.app.calvilor.smartday.view.SlideUnlockLayout
import com.oh.app.repositories.OhWeather
import com.oh.app.repositories.cacheForecast
import com.oh.app.repositories.region.Region
import com.oh.app.repositories.request.RequestManager
import com.oh.app.repositories.weather.AlarmData
import com.oh.app.repositories.weather.LifeIndexData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

// The detail screens that the home cards open, on data put into the store that the weather loader reads
// (its keys are hidden, and so empty).
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {

    /**
     * A getter, so every use reads the current test's Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The key-value store named by RequestManager.weatherCacheName, the same store the weather
     * loader reads.
     */
    private val store get() = MmkvStore.get(RequestManager.weatherCacheName)

    /**
     * selectRegion makes the region primary, and cacheForecast writes weather under its code,
     * which is what the screens below display.
     */
    private fun primaryRegionWithWeather(): Region {
        val region = Region("101280101", "Guangzhou", "", 0, "")
        RegionStore.selectRegion(region)
        cacheForecast(region.regionCode, 3)
        return region
    }

    @Test
    fun lifeIndexDetailShowsTheIndexHandedOverAndThePrimaryRegion() {
        primaryRegionWithWeather()
        val data = LifeIndexData(LifeIndexData.umbrella, "Bring one", "Rain this afternoon")
        val intent = Intent(app, LifeIndexActivity::class.java).putExtra("", data)
        val activity = Robolectric.buildActivity(LifeIndexActivity::class.java, intent).setup().get()

        // The screen's root view is the first child of android.R.id.content. Binding it gives
        // typed access to the header texts.
        val binding = ToolbarHeaderBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertEquals("Bring one", binding.valueText.text.toString())
        assertEquals("Rain this afternoon", binding.subtitleText.text.toString())
        // startsWith, because the label carries more text after the region name.
        assertTrue(binding.labelText.text.toString().startsWith("Guangzhou"))
    }

    @Test
    fun airQualityScreenListsTheCardsOfThePrimaryRegion() {
        primaryRegionWithWeather()
        // created only: laying the cards out runs into their views' hidden colours (Color.parseColor(""))
        val activity = Robolectric.buildActivity(com.oh.app.calvilor.aqi.AqiActivity::class.java).create().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
        // The adapter holds 6 cards for the primary region, even though they are never laid out
        // here.
        assertEquals(6, list.adapter!!.itemCount)
    }

    @Test
    fun stationDistanceIsMeasuredFromALocationSouthOfTheEquatorAndNotFromAnUnknownOne() {
        // The location is south of the equator and east of Greenwich, and the station sits at
        // 23.13, 113.26. The result comes back formatted to one decimal.
        LocationManager.latitude = -33.87
        LocationManager.longitude = 151.21
        assertEquals("7510.6", DistanceCalculator.calculateDistance("23.13", "113.26"))
        // With both coordinates at -1.0, the calculator returns "0.0" instead of measuring.
        LocationManager.latitude = -1.0
        LocationManager.longitude = -1.0
        assertEquals("0.0", DistanceCalculator.calculateDistance("23.13", "113.26"))
    }

    @Test
    fun rainRadarWalksTheMinuteRainSeries() {
        // Clearing the in-memory weather makes the screen read the series from the store.
        OhWeather.cachedWeather = null
        // Three entries, one of them a string, give a seek bar max of 2, the index of the last
        // entry. The first value shows as "0.5".
        store.putString(RequestManager.ixraRoDataKey, """{"":[0.5,"1.5",3]}""")
        val activity = Robolectric.buildActivity(IxraRoActivity::class.java).setup().get()

        val seekBar = activity.findViewById<SeekBar>(R.id.seek_bar)!!
        val value = activity.findViewById<TextView>(R.id.secondary_text)!!
        assertEquals(2, seekBar.max)
        assertEquals("0.5", value.text.toString())
        seekBar.progress = 2
        // An ACTION_UP through handleTouch makes the screen show the value at the bar's progress,
        // index 2, formatted as "3.0".
        IxraRoActivity.handleTouch(activity, seekBar, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals("3.0", value.text.toString())
    }

    @Test
    fun shareSendsTheRegionsWeatherThroughTheShareSheet() {
        val region = primaryRegionWithWeather()
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()

        // ShareActivity starts a chooser during setup, then finishes, as checked below.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The temperature comes from the same cached weather the screen used, so the expected text
        // matches without a fixed number.
        val temperature = OhWeather.getWeatherItem(region.regionCode)!!.current!!.temperature
        assertEquals(app.getString(R.string.share_weather, app.getString(R.string.app_name), "Guangzhou", temperature),
            send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun alertCardOpensTheAlertScreenOfThisVersion() {
        val region = primaryRegionWithWeather()
        RenriRelNavigator.startActivity(app, region, "1", AlarmData("Storm", "rain", "red", "", Date()), 0)
        val started = shadowOf(app).nextStartedActivity
        // Only the target class is checked here. The launch below checks that the screen sets up
        // from this intent without throwing.
        assertEquals(RenriRelActivity::class.java.name, started.component!!.className)
        // the extras' keys are hidden and collide: the screen starts with what is left of them
        Robolectric.buildActivity(RenriRelActivity::class.java, started).setup()
    }

    @Test
    fun aQuickFlingUpwardUnlocksTheSlideLayout() {
        // The layout is measured and laid out by hand because it is never attached to a window.
        val layout = SlideUnlockLayout(app, null)
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 480, 800)
        val events = ArrayList<String>()
        layout.slideListener = object : SlideUnlockLayout.SlideListener {
            override fun onSlideStart() { events.add("start") }
            override fun onSlideUnlocked(direction: Int) { events.add("unlocked") }
            override fun onSlideReset() { events.add("reset") }
        }
        // 120 pixels up in 30 ms: too short a way to unlock, but fast enough to fling
        for ((time, action, y) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 600f), Triple(10L, MotionEvent.ACTION_MOVE, 560f),
                Triple(20L, MotionEvent.ACTION_MOVE, 520f), Triple(30L, MotionEvent.ACTION_MOVE, 480f), Triple(40L, MotionEvent.ACTION_UP, 480f))) {
            // Every event is sent at x = 200 and moves only in y, from 600 to 480.
            layout.onTouch(layout, MotionEvent.obtain(0L, time, action, 200f, y, 0))
        }
        // Runs a second of main-looper time, and computeScroll then advances the scroller, so the
        // unlock that follows the fling has been reported before events is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        layout.computeScroll()
        // There is no "reset" between start and unlocked: the fling unlocks even though the
        // distance alone would not.
        assertEquals(listOf("start", "unlocked"), events)
    }
}
