/*
 * Builds a Wi-Fi security detail screen. onCreate checks whether the active network is Wi-Fi, then
 * reads the shared WifiDataHolder scan state. From it, it builds a header section, a device info
 * section, a button section and, when connected, a network detail section, and hands them to a
 * SectionAdapter on a RecyclerView. It also saves the current time as the last check time and
 * reports an analytics event. Leaving the screen depends on the ad container: while it has
 * children, back fades it out and clearAdAndFadeContent empties it, and the screen closes only
 * once it is empty.
 */
package com.oh.app.modules.wifisecurity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import com.hj.abc.ButtonItem
import com.hj.abc.ButtonSection
import com.hj.abc.DetailItem
import com.hj.abc.DetailSection
import com.hj.abc.HeaderItem
import com.hj.abc.InfoItem
import com.hj.abc.InfoSection
import app.analytics.AnalyticsReporter
import app.prefs.MmkvStore
import com.hj.abc.SecurityPrefs
import com.hj.abc.SectionAdapter
import ui.statusbar.StatusBarTint
import app.text.StringDecoder
import androidx.core.view.ViewPropertyAnimatorCompat as ViewAnimation
import androidx.core.view.ViewCompat as ViewAnimations
import com.hj.abc.WifiScanData as WifiDataHolder
import activity.BaseApplication
import com.oh.app.R
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

class WifiSecurityDetailActivity : BaseActivity() {
    lateinit var toolbarContainer: ViewGroup
    lateinit var mainContentView: ViewGroup
    /**
     * Its child count decides, in both onBackPressed and onOptionsItemSelected, whether the user
     * is dismissing the ad overlay or leaving the screen.
     */
    lateinit var adContainerLayout: ViewGroup

    /**
     * While the ad container has any child, the press is consumed: the container fades to alpha 0
     * over 300 ms and then clearAdAndFadeContent runs. A later press then finds the container
     * empty and falls through to the default back handling.
     */
    override fun onBackPressed() {
        val animator: ViewAnimation
        val runnable: Runnable
        if (adContainerLayout.childCount > 0) {
            animator = ViewAnimations.animate(adContainerLayout)
            animator.alpha(0.0f)
            animator.setDuration(300)
            runnable =
                Runnable { clearAdAndFadeContent(this@WifiSecurityDetailActivity) }
            // The end action runs only after the fade completes, so the ad views are removed once
            // they are already invisible.
            animator.withEndAction(runnable)
            animator.start()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wifi_security_detail)
        setSupportActionBar(findViewById(R.id.toolbar)!!)
        var isWifiConnected = false
        adContainerLayout = findViewById(R.id.ad_container_layout)!!
        mainContentView = findViewById(R.id.main_content_view)!!
        toolbarContainer = findViewById(R.id.toolbar_container)!!
        // The status bar is made transparent so content draws beneath it. Both containers then get
        // top padding equal to the status bar height to stay clear of it.
        StatusBarTint.of(this).makeTransparent().addTintView()
        mainContentView.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)
        toolbarContainer.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)
        val wifiNameLabel = findViewById<TextView>(R.id.wifi_name_label)!!

        // If this lookup returns null, isWifiConnected stays false and the name label keeps its
        // layout text.
        val connectivityManager =
            BaseApplication.getContext().getSystemService(StringDecoder.decode("")) as ConnectivityManager?
        if (connectivityManager != null) {
            // On API 23 and up, Wi-Fi means the active network's capabilities include the Wi-Fi
            // transport. A missing active network or null capabilities counts as not connected.
            isWifiConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // For 23+
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork != null) {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(activeNetwork)
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        ?: false
                } else false
            } else {
                // Below API 23 the deprecated NetworkInfo is used: the result is true only when it
                // exists, reports connected and has type TYPE_WIFI.
                @Suppress("DEPRECATION")
                val wifiInfo = connectivityManager.activeNetworkInfo
                !(wifiInfo == null || !wifiInfo.isConnected || wifiInfo.type != ConnectivityManager.TYPE_WIFI)
            }
        }
        // Only the label text is set here. Its visibility is switched on later by a separate
        // check, WifiDataHolder.isWifiConnected().
        if (isWifiConnected) {
            wifiNameLabel.text = getString(R.string.wifi_security_wifi_name, WifiDataHolder.currentWifiName())
        }
        val items: MutableList<eu.davidea.flexibleadapter.items.IFlexible<*>> =
            ArrayList()
        // The order of adds is the order on screen: header, device info, buttons, then the
        // optional details.
        items.add(HeaderItem(WifiDataHolder.summary))
        // The capacity counts every scanned device plus one for this phone, whose row is added
        // first.
        val infoSection = com.hj.abc.InfoSection(WifiDataHolder.results.size + 1)
        // This phone's row uses type 0, the model name and its own IP, and it is the only row
        // given true as the last argument.
        infoSection.items.add(
            InfoItem(
                0, Build.MODEL,
                WifiDataHolder.getIpAddress(), true
            )
        )
        // A name-prefix match (ignoring case) or a phone vendor gives 1, and otherwise a computer
        // vendor gives 0. The phone test runs first, so it wins for a manufacturer listed in both.
        for (device in WifiDataHolder.results) {
            // 1 and 0 mark recognised device kinds, 2 is any other device
            var deviceType = 2
            if (device.name.startsWith(StringDecoder.decode(""), true) ||
                device.name.startsWith(StringDecoder.decode(""), true) ||
                WifiDataHolder.phoneVendors.contains(device.manufacturer)
            ) {
                deviceType = 1
            } else if (WifiDataHolder.computerVendors.contains(device.manufacturer)) {
                deviceType = 0
            }
            // The label falls back from the device name to the manufacturer, then to a fixed
            // decoded text when both are empty.
            infoSection.items.add(
                InfoItem(
                    deviceType,
                    if (device.name.isNotEmpty()) device.name else if (device.manufacturer.isNotEmpty()) device.manufacturer else StringDecoder.decode(
                        ""
                    ), device.ip, false
                )
            )
        }
        items.add(infoSection)
        val buttonSection = ButtonSection()
        buttonSection.buttons.add(ButtonItem(StringDecoder.decode("")))
        buttonSection.buttons.add(ButtonItem(StringDecoder.decode("")))
        buttonSection.buttons.add(ButtonItem(StringDecoder.decode("")))
        buttonSection.buttons.add(ButtonItem(StringDecoder.decode("")))
        items.add(buttonSection)
        // The detail section is added only when WifiDataHolder reports a connection, and each row
        // reads live connectionInfo from the shared WifiManager.
        if (WifiDataHolder.isWifiConnected()) {
            wifiNameLabel.visibility = View.VISIBLE
            val detailSection = com.hj.abc.DetailSection()
            detailSection.details.add(
                DetailItem(
                    StringDecoder.decode(""),
                    WifiDataHolder.currentWifiName()
                )
            )
            // calculateSignalLevel with 101 levels maps the RSSI onto 0..100, shown as a
            // percentage. For example, level 73 displays as 73%.
            detailSection.details.add(
                DetailItem(
                    StringDecoder.decode(""),
                    WifiManager.calculateSignalLevel(
                        WifiDataHolder.wifiManager.connectionInfo.rssi, 101
                    ).toString() + '%'
                )
            )
            // Finds the configured network whose SSID equals the current SSID and classifies it:
            // WPA_PSK first, then WPA_EAP or IEEE8021X, then a set first WEP key, otherwise the
            // last branch. If no configuration matches, the row shows an empty string.
            detailSection.details.add(
                DetailItem(
                    StringDecoder.decode(""),
                    run {
                        WifiDataHolder.wifiManager.connectionInfo
                        for (config in WifiDataHolder.wifiManager.configuredNetworks) {
                            if (WifiDataHolder.wifiManager.connectionInfo.ssid == config.SSID) {
                                return@run when {
                                    config.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_PSK] -> StringDecoder.decode(
                                        ""
                                    )
                                    config.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_EAP] || config.allowedKeyManagement[WifiConfiguration.KeyMgmt.IEEE8021X] -> StringDecoder.decode(
                                        ""
                                    )
                                    config.wepKeys[0] != null -> StringDecoder.decode("")
                                    else -> StringDecoder.decode("")
                                }
                            }
                        }
                        ""
                    }
                )
            )
            // Link speed from connectionInfo, followed by a decoded unit suffix.
            detailSection.details.add(
                DetailItem(
                    StringDecoder.decode(""),
                    WifiDataHolder.wifiManager.connectionInfo.linkSpeed.toString() + StringDecoder.decode("")
                )
            )
            detailSection.details.add(
                DetailItem(
                    StringDecoder.decode(""),
                    WifiDataHolder.getIpAddress()
                )
            )
            // The condition always holds, so this row shows connectionInfo.macAddress.
            detailSection.details.add(
                DetailItem(
                    StringDecoder.decode(""),
                    if (TextUtils.isEmpty("")) WifiDataHolder.wifiManager.connectionInfo.macAddress else ""
                )
            )
            items.add(detailSection)
        }
        // notifyChanges stays true while the loop walks the items by index. Any visible header
        // turns headersShown on. For an expanded item, i advances by the value expand returns
        // instead of by one.
        val adapter = SectionAdapter(items)
        adapter.notifyChanges = true
        var i = 0
        while (i < adapter.totalItemCount()) {
            val iFlexible = adapter.getItem(i)
            if (!adapter.headersShown && adapter.isHeader(iFlexible) && !iFlexible!!.isHidden) {
                adapter.headersShown = true
            }
            if (adapter.isExpanded(iFlexible)) i += adapter.expand(i, false, true, false) else i++
        }
        // Change notification is switched back off before the adapter is attached to the list.
        adapter.notifyChanges = false
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = SmoothScrollLinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Records the time of this check under the last-check key in the security preferences
        // store.
        val currentTimeMillis = System.currentTimeMillis()
        MmkvStore.open(SecurityPrefs.prefsName)
            .putLong(SecurityPrefs.lastCheckTimeKey, currentTimeMillis)
        //Analysis results
        val deviceCountResultDesc = when (WifiDataHolder.results.size + 1) {
            in 0..5 -> StringDecoder.decode("")
            in 6..10 -> StringDecoder.decode("")
            in 11..50 -> StringDecoder.decode("")
            in 51..100 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // The bounds are multiples of 1048576: up to 1x, 2x, 5x and 50x. For example, 3,000,000
        // lands in 2x+1..5x (2097153..5242880). Values above 50x, and negative values, reach else.
        val speedResultDesc = when (WifiDataHolder.downloadSpeed) {
            in 0L..1048576L -> StringDecoder.decode("")
            in 1048576L + 1..1048576L * 2 -> StringDecoder.decode("")
            in 1048576L * 2 + 1..1048576L * 5 -> StringDecoder.decode("")
            in 1048576L * 5 + 1..1048576L * 50 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        AnalyticsReporter.reportEvent(StringDecoder.decode(""))
    }

    companion object {
        /**
         * Runs as the fade's end action. It removes the ad views so the container's child count is
         * zero again, then animates the main content's translationY back to 0 over 160 ms.
         */
        fun clearAdAndFadeContent(activity: WifiSecurityDetailActivity) {
            activity.adContainerLayout.removeAllViews()
            val animator = ViewAnimations.animate(activity.mainContentView)
            animator.translationY(0.0f)
            animator.setDuration(160)
            animator.start()
        }
    }

    /**
     * Home closes the screen only when no ad child is present, but the item is passed to the
     * superclass in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            if (adContainerLayout.childCount == 0) {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
