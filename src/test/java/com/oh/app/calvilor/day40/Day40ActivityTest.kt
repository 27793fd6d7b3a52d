/*
 * Opens the 40-day screens the way the home card does and checks what they build from a region's
 * cached forecast. openedByHomeCard runs the card's click handler with the region set on it and
 * returns the intent it started, so the test uses the real extras. A region with no cache gives an
 * empty table. A region with three cached days builds its table up to the colour parsing that
 * throws. The rain trend screen lists each of the three days as rainy.
 */
package com.oh.app.calvilor.day40

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.forecast.day15.Day40ForecastItem
import com.oh.app.R
import com.oh.app.modules.days40.Days40RainTrendDetailActivity
import com.oh.app.repositories.cacheForecast
import com.oh.app.repositories.region.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The 40-day screens on a region's cached forecast (its keys are hidden, so the data sits under empty keys).
@RunWith(RobolectricTestRunner::class)
class Day40ActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val region = Region("101210101", "Hangzhou", "", 0, "")

    private fun openedByHomeCard(region: Region): Intent {
        // The click is run with no view. The item's region is what ends up in the started intent.
        Day40ForecastItem.openDay40(Day40ForecastItem(app).also { it.region = region }, null)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun fortyDayScreenShowsTheHandedRegionAndBuildsItsTableFromTheRegionsDays() {
        // opened by the home card, which hands in its region (a region with no forecast yet)
        val uncached = Region("101230201", "Xiamen", "", 0, "")
        // Xiamen has no cached forecast, so the screen shows its name over an empty table.
        val empty = Robolectric.buildActivity(Day40Activity::class.java, openedByHomeCard(uncached)).setup().get()
        assertEquals("Xiamen", empty.findViewById<android.widget.TextView>(R.id.title_label)!!.text.toString())
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter!!.itemCount)

        // with days the table is built, and its chart colours are hidden strings: the code's own failure path
        cacheForecast(region.regionCode, 3)
        val intent = openedByHomeCard(region)
        assertThrows(StringIndexOutOfBoundsException::class.java) {
            Robolectric.buildActivity(Day40Activity::class.java, intent).setup()
        }
    }

    @Test
    fun rainTrendListsTheRegionsRainyDays() {
        cacheForecast(region.regionCode, 3) // every weather code is hidden, so empty: the shower code, a rainy one
        // The region itself is the extra, and the screen looks up its days in the cache.
        val intent = Intent(app, Days40RainTrendDetailActivity::class.java).putExtra(Days40RainTrendDetailActivity.EXTRA_DAYS, region)
        val screen = Robolectric.buildActivity(Days40RainTrendDetailActivity::class.java, intent).setup().get()
        // All three cached days count as rainy, so the screen's items and its adapter both hold
        // three entries.
        assertEquals(3, screen.items.size)
        assertEquals(3, screen.binding.recyclerView.adapter!!.itemCount)
    }
}
