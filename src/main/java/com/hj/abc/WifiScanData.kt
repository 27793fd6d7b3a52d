/*
 * Keeps the scan's shared state in one process-wide object, written by other code, plus helpers
 * that query the system Wi-Fi service afresh on every call. Nothing here clears that state, so
 * values outlive a scan until they are overwritten.
 */
package com.hj.abc

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import activity.BaseApplication
import com.oh.app.R
import okhttp3.Call
import java.io.IOException
import java.util.Locale

/** What the Wi-Fi security scan finds: the network, its latency, its devices and its measured speed. */
object WifiScanData {

    /** The hosts whose latency is measured: the app's own, behind hidden addresses, so none here. */
    val ssids: List<String> = emptyList()

    /** Makers whose devices are phones, and makers whose devices are computers (not in the tree: none). */
    val phoneVendors: Set<String> = emptySet()
    val computerVendors: Set<String> = emptySet()

    var averageLatency = 0L
    var latencyText = ""
    var downloadSpeed = 0L
    val results: MutableList<WifiScanResult> = ArrayList()

    val wifiManager: WifiManager
        get() = BaseApplication.getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /** The network's name needs the location permission. */
    fun hasPermission() = ContextCompat.checkSelfPermission(BaseApplication.getContext(),
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun isWifiConnected() = (wifiManager.connectionInfo?.networkId ?: -1) != -1

    /**
     * The surrounding double quotes are removed only when both are present; a null SSID gives an
     * empty string.
     */
    fun currentWifiName(): String = (wifiManager.connectionInfo?.ssid ?: "").removeSurrounding("\"")

    fun getIpAddress(): String {
        val ip = wifiManager.connectionInfo?.ipAddress ?: 0
        return String.format(Locale.US, "%d.%d.%d.%d", ip and 0xff, ip shr 8 and 0xff, ip shr 16 and 0xff, ip shr 24 and 0xff)
    }

    /** A device's maker by its hardware address: the maker's registry prefix (OUI). */
    fun vendorOf(mac: String): String = mac.take(8).uppercase(Locale.US)

    val summary: String
        get() = BaseApplication.getContext().getString(R.string.wifi_security_summary, results.size + 1, latencyText)

    /** Connects once, for the latency recorder; an unreachable host counts nothing. */
    fun probe(call: Call) {
        try {
            // The response is closed unread, so only the round trip is spent.
            call.execute().close()
        } catch (e: IOException) {
        }
    }
}
