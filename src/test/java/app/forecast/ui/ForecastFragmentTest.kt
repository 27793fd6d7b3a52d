/*
 * Runs the forecast tab in a test activity with Shenzhen selected and a cached forecast. It checks
 * that there is one date chip and one day page per forecast day. Tapping a chip turns the pager,
 * and a broadcast reloads the cached forecast. Sharing passes on the primary city, and a day's
 * calendar card shows that date's lunar data and opens the almanac for it. Setup and teardown keep
 * the shared region store and recycler pool from linking tests.
 */
package app.forecast.ui

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.calendar.LunarDate
import app.db.asset.RegionStore
import app.forecast.ui.item.CalendarInfoItem
import app.ui.SharedRecyclerPool
import app.ui.helpers.DateFormatter
import com.oh.app.repositories.cacheForecast
import com.oh.app.repositories.region.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

// The forecast tab on the primary city's cached forecast (its keys are hidden, so the data sits under empty keys).
@RunWith(RobolectricTestRunner::class)
class ForecastFragmentTest {

    /**
     * This code is what the setup selects and caches and what the share test expects back.
     */
    private val region = Region("101280601", "Shenzhen", "", 0, "")

    private lateinit var activity: FragmentActivity
    private lateinit var fragment: ForecastFragment

    @Before
    fun showTab() {
        SharedRecyclerPool.getInstance().pool.clear() // the app-wide pool would hand on an earlier test's pages
        // Selecting the region makes it the primary city the tab reads, so it must come before the
        // fragment is added.
        RegionStore.selectRegion(region)
        // Three cached days drive the three chips, pages and adapter rows asserted below.
        cacheForecast(region.regionCode, 3)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = ForecastFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs what the fragment posted to the main looper while attaching, so the presenter is
        // filled before a test reads it.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun forgetCity() { // the region store is shared by the tests
        RegionStore.regionList.clear()
        // Persisting after clearing saves the empty list as well, not only the in-memory one.
        RegionStore.persistRegions()
    }

    @Test
    fun tabShowsADateChipAndADayPageForEachForecastDayAndReloadsOnItsBroadcast() {
        val presenter = fragment.presenter!!
        assertEquals("Shenzhen", presenter.binding.textView.text.toString())
        assertEquals(3, presenter.binding.forecastHead.items.size)
        assertEquals(3, presenter.items.size)
        assertEquals(3, presenter.binding.recyclerView.adapter!!.itemCount)

        // tapping a date chip turns the pager to that day
        val chips = presenter.binding.forecastHead.findViewById<RecyclerView>(com.oh.app.R.id.recycler_view)
        // The third chip, index 2, must turn the pager to the third day and highlight that chip.
        chips!!.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        assertSame(presenter.items[2], presenter.currentItem)
        assertTrue(presenter.binding.forecastHead.items[2].highlighted)

        // a new forecast comes with the day-change and refresh broadcasts (their actions are hidden, so empty)
        cacheForecast(region.regionCode, 4)
        // The four-day cache is picked up only when a broadcast arrives; after idling, pages and
        // chips both grow from 3 to 4.
        activity.sendBroadcast(Intent(""))
        ShadowLooper.idleMainLooper()
        assertEquals(4, presenter.items.size)
        assertEquals(4, presenter.binding.forecastHead.items.size)
    }

    @Test
    fun dateChipOfTomorrowsFirstMinuteReadsTomorrow() { // the chips name the forecast days by this rule
        // Zeroing every field down to the millisecond makes this the very start of the next local
        // day.
        val tomorrow = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        assertEquals("Tomorrow", DateFormatter.formatRelativeDate(tomorrow.time))
    }

    @Test
    fun sharingHandsTheShareScreenThePrimaryCity() {
        // imageView is the header's share button; the click starts ShareActivity with the primary
        // Region as a parcelable extra.
        fragment.presenter!!.binding.imageView.performClick()
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals("com.oh.app.calvilor.share.ShareActivity", intent.component!!.className)
        assertEquals("101280601", intent.getParcelableExtra<Region>("")!!.regionCode)
    }

    @Test
    fun dayPageShowsTheLunarDayAndOpensTheAlmanacOnIt() {
        val presenter = fragment.presenter!!
        // The first day's page is read through its bound holder, which the pager filled during
        // setup.
        val page = presenter.items[0].boundHolder!!.binding.rootView
        val calendarItem = page.items.filterIsInstance<CalendarInfoItem>().single()
        val lunar = LunarDate(presenter.items[0].day!!.date)
        // The title is the lunar month name followed by the day name, computed here with the same
        // LunarDate from the day's date.
        assertEquals(lunar.monthName + lunar.lunarDayName, calendarItem.title)
        assertTrue(calendarItem.rightText.contains(lunar.dayGanzhi))

        // The description is the first four yi entries joined by spaces: entries a, b, c, d and e
        // give "a b c d".
        assertEquals(lunar.yi.take(4).joinToString(" "), calendarItem.descText)

        // the AQI card above it draws with hidden colours, so the card is bound here on its own
        val view = android.view.LayoutInflater.from(activity).inflate(calendarItem.layoutRes, page, false)
        // The card was inflated with page only for layout parameters, not attached, and is bound
        // here by hand at position 0.
        val holder = calendarItem.createViewHolder(view, page.adapter)
        calendarItem.bindViewHolder(page.adapter, holder, 0, mutableListOf())
        // Clicking the card opens LunarCalendarActivity with the card's date as a serializable
        // extra.
        holder.itemView.performClick()
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals("com.oh.app.calvilor.calendar.LunarCalendarActivity", intent.component!!.className)
        assertEquals(calendarItem.date, intent.getSerializableExtra(""))
    }
}
