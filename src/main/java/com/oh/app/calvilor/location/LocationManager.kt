/*
 * startLocating asks the first enabled provider, network before GPS, for a single update and arms
 * a 30-second timeout. Either the fix or the timeout ends in finish, which clears the busy flag
 * and tells every listener. On a fix the coordinates are stored at once, and the region lookup
 * runs on a worker thread before returning to the main handler. A found region becomes the only
 * one with flag bit 1, either by marking its saved entry or by being inserted first, and the list
 * is then persisted.
 */
package com.oh.app.calvilor.location

import activity.BaseApplication
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.os.Handler
import android.os.Looper
import app.db.asset.RegionStore
import app.db.asset.ValueBundle8
import com.oh.app.repositories.region.Region

// Locates the device through Android's location service, finds the located region in the region database and keeps
// it in RegionStore as the located region (flag 1). The device's last location is what the weather requests and the
// station distances read (-1 until one is known).
object LocationManager {
    /**
     * Set only on a fix; -1.0 in both means no fix yet.
     */
    var latitude: Double = -1.0
    var longitude: Double = -1.0
    var locationKey: String = ""
    var locationValue: String = ""

    /**
     * Called on the main thread; a listener may remove itself in its callback because finish
     * iterates over a copy.
     */
    val listeners = ArrayList<LocationListener2>()

    interface LocationListener2 {
        fun onLocationResult(result: Boolean)
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Blocks overlapping requests; every path out of a request ends in finish, which clears it.
     */
    private var locating = false

    private val locationListener = LocationListener { location -> onLocated(location) }

    // A fix that has not come within this time ends the locating as failed.
    private val timeoutRunnable = Runnable {
        systemLocationManager().removeUpdates(locationListener)
        finish(false)
    }

    fun startLocating() {
        // A second call while a request is running does nothing; its caller hears that request's
        // result through listeners.
        if (locating) {
            return
        }
        locating = true
        try {
            val manager = systemLocationManager()
            // first throws when neither provider is enabled, and the catch below turns that into a
            // false result.
            val provider = listOf(android.location.LocationManager.NETWORK_PROVIDER, android.location.LocationManager.GPS_PROVIDER)
                    .first { manager.isProviderEnabled(it) }
            manager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper())
            // Cancelled in onLocated; if it fires first, the update is removed and the result is
            // false.
            handler.postDelayed(timeoutRunnable, 30000)
        } catch (e: Exception) {
            // no location provider on, or no location permission
            finish(false)
        }
    }

    fun refresh() {
        startLocating()
    }

    /**
     * Locating passes 1 as flags and search results pass 0; the row's fifth and third fields fill
     * Region, and the other text arguments stay empty.
     */
    fun regionOf(row: ValueBundle8, flags: Int): Region {
        return Region(row.fifth, row.third, "", flags, "")
    }

    private fun systemLocationManager() =
            BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager

    private fun onLocated(location: Location) {
        handler.removeCallbacks(timeoutRunnable)
        latitude = location.latitude
        longitude = location.longitude
        // Longitude comes first: for 116.4 and 39.9 this gives "116.4,39.9".
        locationValue = "$longitude,$latitude"
        // The geocoder may block on the network: look the address up off the main thread.
        Thread {
            val region = findRegion(location)
            handler.post {
                if (region != null) {
                    keepLocatedRegion(region)
                }
                // Both outcomes are delivered on the main thread through handler, so listeners can
                // touch views.
                finish(region != null)
            }
        }.start()
    }

    private fun findRegion(location: Location): Region? {
        val address = try {
            Geocoder(BaseApplication.getContext()).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        } ?: return null
        // The address's admin area, locality and sub-locality go to queryItems; a failed geocode,
        // no address and no matching row all return null, which is reported as failure.
        val row = RegionStore.queryItems(address.adminArea, address.locality, address.subLocality).firstOrNull() ?: return null
        return regionOf(row, 1)
    }

    private fun keepLocatedRegion(region: Region) {
        val saved = RegionStore.regionList.firstOrNull { it.regionCode == region.regionCode }
        // Clearing bit 1 everywhere first leaves at most one located region and keeps the other
        // bits: flags 3 becomes 2, and flags 1 becomes 0.
        RegionStore.regionList.forEach { it.flags = it.flags and 1.inv() }
        if (saved != null) {
            saved.flags = saved.flags or 1
        } else {
            RegionStore.regionList.add(0, region)
        }
        RegionStore.persistRegions()
    }

    private fun finish(result: Boolean) {
        locating = false
        listeners.toList().forEach { it.onLocationResult(result) }
    }
}
