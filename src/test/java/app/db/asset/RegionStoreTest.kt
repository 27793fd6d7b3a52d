/*
 * Checks which regions the store reports as primary, secondary and tertiary. The selected region
 * is primary and the located one secondary. A region carrying the 4 mark is tertiary, or the first
 * region when none does. It also checks that the list and its flags are saved to the key-value
 * store in order, and that region queries without the database give empty results.
 */
package app.db.asset

import app.prefs.MmkvStore
import com.oh.app.repositories.region.Region
import com.oh.app.repositories.region.Regions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegionStoreTest {

    @Test
    fun savedRegionsKeepTheSelectedReminderAndLocatedMarks() {
        // located is built with 1 where other has 0, and it is located that findSecondaryRegion
        // returns.
        val located = Region("101010100", "Beijing", "", 1, "")
        val other = Region("101020100", "Shanghai", "", 0, "")
        RegionStore.addRegion(located)
        RegionStore.selectRegion(other)

        assertSame(other, RegionStore.findPrimaryRegion())
        assertSame(located, RegionStore.findSecondaryRegion())
        assertSame(located, RegionStore.findTertiaryRegion()) // no reminder city yet: the first region

        // the reminder mark, as the city list sets it
        RegionStore.regionList.forEach { it.flags = it.flags and 4.inv() }
        // After value 4 is cleared from every region's flags (for example 5 becomes 1),
        // setFlagFour marks other, and the tertiary answer turns from the first region to other.
        other.setFlagFour()
        // persistRegions writes the list that the decode below reads back.
        RegionStore.persistRegions()
        assertSame(other, RegionStore.findTertiaryRegion())
        assertSame(other, RegionStore.findPrimaryRegion())

        // saved in the key-value store (its name and key are hidden, so empty)
        val saved = MmkvStore.getInstance("").mmkv!!.decodeParcelable("", Regions::class.java, null)!!
        // Saved order is the order of adding: located first, then the selected other, each with
        // its current flags.
        assertEquals(listOf("101010100", "101020100"), saved.regions.map { it.regionCode })
        assertEquals(listOf(located.flags, other.flags), saved.regions.map { it.flags })
    }

    @Test
    fun regionQueriesWithoutTheRegionDatabaseAnswerEmpty() {
        // Without the region database each query gives an empty list rather than failing.
        assertTrue(RegionStore.queryItems("Beijing", null, null).isEmpty())
        assertTrue(RegionStore.queryRecords(null, null).isEmpty())
        assertTrue(RegionStore.queryAllRecords().isEmpty())
    }
}
