/*
 * Checks the dialogs around locating the current city from the city list. A fix that matches no
 * known region ends in the permission dialog, and its open button asks for permission. With no
 * provider on, locating ends at once in that dialog. Each permission dialog reports to its
 * listener only once, whether opened or dismissed.
 */
package app.location

import android.app.Dialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import app.db.asset.RegionStore
import com.oh.app.R
import com.oh.app.calvilor.city.CityListActivity
import com.oh.app.calvilor.city.CityListActivityTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.oh.app.calvilor.location.LocationManager as AppLocationManager
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LocationDialogControllerTest {

    /**
     * The shadow of this system service decides which providers are on and delivers simulated
     * fixes.
     */
    private val systemLocation =
            RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Test
    fun aFixWithoutAKnownRegionEndsInThePermissionDialog() {
        // With the network provider on, locating waits for a fix instead of ending at once.
        shadowOf(systemLocation).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val activity = cityChoice()
        // The add-current-city control in row 1 starts locating and shows the locating dialog.
        addCurrentCity(activity).performClick()
        val locating = ShadowDialog.getLatestDialog()
        assertTrue(locating.isShowing)

        shadowOf(systemLocation).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 39.9
            longitude = 116.4
        })
        // the address is looked up off the main thread; the region database (hidden) knows no region for it
        var dialog: Dialog? = null
        // Up to 100 rounds, each moving the looper clock by 100 ms and sleeping 50 ms for the
        // background lookup: at most 10 s of looper time and about 5 s real.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) // a result within a second of the dialog waits for it
            // A dialog counts only when it is not the locating one, that is, when the lookup's
            // answer has replaced it.
            dialog = ShadowDialog.getLatestDialog().takeIf { it !== locating }
            if (dialog != null) break
            Thread.sleep(50)
        }
        // The coordinates are kept by the app's LocationManager even though no region matched
        // them.
        assertEquals(39.9, AppLocationManager.latitude, 0.0)
        assertEquals(116.4, AppLocationManager.longitude, 0.0)
        assertFalse(locating.isShowing)
        assertNotNull(dialog!!.findViewById<View>(R.id.open_button))
        assertTrue(RegionStore.getRegions().isEmpty())

        dialog.findViewById<View>(R.id.open_button)!!.performClick()
        assertFalse(dialog.isShowing)
        // The open button dismisses the dialog and requests permission with request code 1002.
        assertEquals(1002, shadowOf(activity).lastRequestedPermission.requestCode)
    }

    @Test
    fun withNoLocationProviderOnTheLocatingEndsAtOnce() {
        shadowOf(systemLocation).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // With both providers off there is nothing to wait for, so within a second the locating
        // dialog closes and the permission dialog is the latest.
        shadowOf(systemLocation).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val activity = cityChoice()
        addCurrentCity(activity).performClick()
        val locating = ShadowDialog.getLatestDialog()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(locating.isShowing)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.open_button))
    }

    @Test
    fun thePermissionDialogAnswersOnce() {
        val activity = Robolectric.buildActivity(CityListActivity::class.java).setup().get()
        val answers = ArrayList<Boolean>()
        // The listener gets the dialog and whether open was pressed; this one dismisses the dialog
        // itself after answering.
        val dialog = createNeedPermissionDialog(activity) { d, positive ->
            answers.add(positive)
            d.dismiss()
        }
        dialog.show()
        dialog.findViewById<View>(R.id.open_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true), answers)

        val other = createNeedPermissionDialog(activity) { _, positive -> answers.add(positive) }
        other.show()
        // Dismissing without a click answers false, and the first dialog does not answer again, so
        // the list holds exactly true and false.
        other.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true, false), answers)
    }

    private fun cityChoice(): CityListActivity {
        // Clears and saves the region store so the city list starts with no regions.
        RegionStore.regionList.clear()
        RegionStore.persistRegions()
        return Robolectric.buildActivity(CityListActivity::class.java).setup().get()
    }

    /**
     * CityListActivityTest's helpers lay the activity out and return its row 1, where the
     * add-current-city control sits.
     */
    private fun addCurrentCity(activity: CityListActivity): View =
        CityListActivityTest.row(CityListActivityTest.laidOut(activity), 1).findViewById<View>(R.id.tv_add_current_city)!!
}
