/*
 * Drives CityListActivity over a RegionStore that holds a located and an unlocated region. Taps go
 * to the rows of a RecyclerView that the companion helpers lay out by hand. The tests cover
 * selecting a city, moving the single reminder city, and which cities the edit mode lets the user
 * remove.
 */
package com.oh.app.calvilor.city

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.db.asset.RegionStore
import com.oh.app.R
import com.oh.app.repositories.region.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CityListActivityTest {

    /**
     * The located region is added first, so it takes row 0.
     */
    private val located = Region("101010100", "Beijing", "", 1, "")
    private val other = Region("101020100", "Shanghai", "", 0, "")

    @Before
    fun saveTwoRegions() {
        // The store is shared, so it is cleared before each test and every test starts from the
        // same two regions in the same order.
        RegionStore.regionList.clear()
        RegionStore.addRegion(located)
        RegionStore.addRegion(other)
    }

    @Test
    fun tappingASavedCitySelectsItAndGoesBack() {
        val activity = Robolectric.buildActivity(CityListActivity::class.java).setup().get()
        val list = laidOut(activity)
        assertEquals(2, list.adapter!!.itemCount) // a region is located: no locate row

        // Row 1 is Shanghai. Tapping it outside edit mode makes it primary and closes the screen.
        row(list, 1).performClick()

        assertSame(other, RegionStore.findPrimaryRegion())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun oneReminderCityAndOnlyUnlocatedCitiesAreRemovable() {
        val activity = Robolectric.buildActivity(CityListActivity::class.java).setup().get()
        var list = laidOut(activity)
        // Before any tap, the located city holds the reminder.
        assertSame(located, RegionStore.findTertiaryRegion())
        // Tapping another row's reminder label moves the reminder there and clears the flag on the
        // located city.
        row(list, 1).findViewById<View>(R.id.reminder_label)!!.performClick()
        assertSame(other, RegionStore.findTertiaryRegion())
        assertFalse(located.isFlagFour())

        // Edit mode changes the rows, so the list is laid out again before the remove icons are
        // found.
        activity.findViewById<View>(R.id.city_edit_button)!!.performClick()
        list = laidOut(activity)
        row(list, 0).findViewById<View>(R.id.remove_icon_view)!!.performClick() // the located city stays
        assertEquals(2, RegionStore.getRegions().size)
        // Removing the unlocated city leaves only the located one.
        row(list, 1).findViewById<View>(R.id.remove_icon_view)!!.performClick()
        assertEquals(listOf(located), RegionStore.getRegions())
        row(laidOut(activity), 0).performClick() // editing: no selection
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theLastCityIsNotRemovable() {
        // Only Shanghai is left, so its row is the last city.
        RegionStore.regionList.remove(located)
        val activity = Robolectric.buildActivity(CityListActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.city_edit_button)!!.performClick()
        row(laidOut(activity), 0).findViewById<View>(R.id.remove_icon_view)!!.performClick()
        // The remove tap on the only city is refused.
        assertEquals(listOf(other), RegionStore.getRegions())
    }

    companion object {
        /**
         * Idles the main looper so pending adapter updates are applied, then measures and lays out
         * at 1080 × 1920 so that view holders exist for row().
         */
        fun laidOut(activity: CityListActivity): RecyclerView {
            ShadowLooper.idleMainLooper()
            val list = activity.findViewById<RecyclerView>(R.id.city_recycler_view)!!
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return list
        }

        /**
         * findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
         * the !! fails fast if laidOut was skipped.
         */
        fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
