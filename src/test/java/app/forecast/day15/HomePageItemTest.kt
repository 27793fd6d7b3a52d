/*
 * Binds a HomePageItem into a fresh HomePageView the way the pager does, then checks which card
 * delegates the view's items hold. A region with no cached weather gets only a reload card. A
 * region with a cached forecast gets the full card list in a fixed order. A Recorder catches the
 * item's swipe-refresh events, and the main looper is advanced so the refresh can report
 * completion. A last test checks the header and footer heights.
 */
package app.forecast.day15

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import app.home.expressad.ExpressAdAdapter
import app.ui.binding2.HomePageBinding
import app.weather.video.WeatherVideoItem
import com.oh.app.R
import com.oh.app.main.home.HomePageView
import com.oh.app.main.home.item.ConstellationInfoItem
import com.oh.app.main.view.CustomSwipeRefreshLayout
import com.oh.app.repositories.cacheForecast
import com.oh.app.repositories.region.Region
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// A region's page of the home tab, bound as the home pager binds it. The tab's own views (the weather animation
// surface) and most cards' views (CircleCornerLabel and the AQI arcs) read hidden colours through
// Color.parseColor(""), which throws: the page is bound without being laid out.
@RunWith(RobolectricTestRunner::class)
class HomePageItemTest {

    /**
     * AppTheme is applied so that views inflated from this context resolve the app's theme
     * attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * Turns each swipe-refresh callback into a string, so a test can assert the exact order of
     * events. A pull records only its state, not its distance.
     */
    private class Recorder : CustomSwipeRefreshLayout.OnSwipeRefreshListener {
        val events = ArrayList<String>()
        override fun onPull(mySwipeRefreshLayout: View?, pullDistance: Int, pullState: Int) {
            events.add("pull $pullState")
        }
        override fun onRefresh(mySwipeRefreshLayout: View?) {
            events.add("refresh")
        }
        override fun onStateChanged(mySwipeRefreshLayout: View?, state: Boolean) {
            events.add("done $state")
        }
    }

    private fun bind(item: HomePageItem): HomePageView {
        val view = HomePageView(context, null)
        // Binds at position 0 with an empty payload list, which is a full bind. The adapter passed
        // to the method and the adapter given to the holder are separate instances over the same
        // single item.
        item.bindViewHolder(FlexibleAdapter(listOf(item)), HomePageItem.HomePageViewHolder(HomePageBinding.bind(view), FlexibleAdapter(listOf(item))), 0, mutableListOf())
        return view
    }

    @Test
    fun regionWithoutWeatherGetsTheReloadCardAndRefreshesOnBind() {
        val recorder = Recorder()
        val item = HomePageItem(Region("101300101", "Nanning", "", 0, "")).apply { refreshListener = recorder }
        val view = bind(item)

        // With nothing cached for this region code, the page holds only a ReloadDelegate, and
        // binding asks for a refresh at once.
        assertEquals(listOf(ReloadDelegate::class.java), view.items.map { it.javaClass })
        assertEquals(listOf("refresh"), recorder.events)
        // After 5 s of main-looper time the refresh reports that it is done, with true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("refresh", "done true"), recorder.events)
    }

    @Test
    fun regionWithWeatherGetsItsCardsInOrder() {
        // Caches a three-entry forecast for the region first, so binding finds weather and builds
        // every card.
        cacheForecast("101310101", 3)
        val view = bind(HomePageItem(Region("101310101", "Haikou", "", 0, "")))

        // Three ad slots sit between content cards: after the 24-hour forecast, after the 40-day
        // card, and after the constellation card.
        assertEquals(listOf(SummaryPageDelegate::class.java, Hours24ForecastItem::class.java, ExpressAdAdapter::class.java,
            Day15ForecastItem::class.java, Day40ForecastItem::class.java, ExpressAdAdapter::class.java, LifeIndexItem::class.java,
            ConstellationInfoItem::class.java, ExpressAdAdapter::class.java, WeatherVideoItem::class.java),
            view.items.map { it.javaClass })
        // The summary card keeps the region it was bound with, and its name is read back here.
        val summary = view.items[0] as SummaryPageDelegate
        assertEquals("Haikou", summary.region?.regionName)
        // the weather codes are hidden, so each of the three entries has a rainy code; none is hot (35 and up)
        assertEquals(context.getString(R.string.main_days40_rain_day_description, 3), (view.items[4] as Day40ForecastItem).description)
    }

    @Test
    fun pageHeaderAndFooterAreOneScreenHighInPixels() {
        val view = HomePageView(context, null)
        val screenHeight = context.resources.displayMetrics.heightPixels
        // Both heights must equal the display height in pixels, read from the same context's
        // display metrics.
        assertEquals(listOf(screenHeight, screenHeight),
            listOf(view.binding.headerView.layoutParams.height, view.binding.footerView.layoutParams.height))
    }
}
