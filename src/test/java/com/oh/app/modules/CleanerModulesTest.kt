/*
 * Drives the cleaner screens under Robolectric: CPU cooling from scan to detail to the done page,
 * the detail screen's leave confirmation, the done page's count-up, and the Wi-Fi security scan
 * with and without location permission. Apps are made to look installed and running through the
 * shadow package and activity managers. Timed work is advanced with the main looper's clock, plus
 * real sleeps where work runs off the main thread. CpuDataHolder is shared state: the scan fills
 * it, and the detail screen reads and changes its selection. Stored timestamps are checked after
 * the cooling and Wi-Fi flows.
 */
package com.oh.app.modules

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.prefs.MmkvStore
import com.hj.abc.CooldownPrefs
import com.hj.abc.CpuDataHolder
import com.hj.abc.SecurityPrefs
import com.oh.app.R
import com.oh.app.modules.cpucooler.CpuDetailActivity
import com.oh.app.modules.cpucooler.CpuScanActivity
import com.oh.app.modules.donepage.DonePagePreActivity
import com.oh.app.modules.donepage.DonePageUtils
import com.oh.app.modules.wifisecurity.WifiSecurityDetailActivity
import com.oh.app.modules.wifisecurity.WifiSecurityScanActivity
import com.oh.app.view.BottomButtonLayout
import com.oh.app.view.CheckBoxLargeView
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CleanerModulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Moves the main looper's clock forward by millis and runs every task that comes due, delayed
     * ones included.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until the screen's Lottie animation (loaded off the main thread) has played. */
    private fun idleUntil(done: () -> Boolean) {
        // Runs at most 200 rounds of 10 ms real sleep and 100 ms looper time, about 2 s real and
        // 20 s simulated. If done never holds, it returns anyway and the next assertion fails.
        for (i in 0 until 200) {
            if (done()) return
            Thread.sleep(10)
            idle(100)
        }
    }

    private fun installApp(packageName: String, running: Boolean) {
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; name = packageName }
        }
        shadowOf(app.packageManager).installPackage(info)
        if (running) {
            val activityManager = app.getSystemService(ActivityManager::class.java)
            // Copies the current processes into a new list, which starts empty when the manager
            // reports null. This way each call adds to the processes set by earlier calls.
            val processes = ArrayList(activityManager!!.runningAppProcesses ?: emptyList())
            // Process ids are 100 plus the list size, so successive running apps get distinct ids.
            processes.add(ActivityManager.RunningAppProcessInfo(packageName, processes.size + 100, arrayOf(packageName)))
            shadowOf(activityManager).setProcesses(processes)
        }
    }

    @Test
    fun cpuScanListsTheRunningAppsAndCoolingTheSelectedOnesEndsOnTheDonePage() {
        installApp("com.example.hot", running = true)
        installApp("com.example.warm", running = true)
        installApp("com.example.idle", running = false)

        val scan = Robolectric.buildActivity(CpuScanActivity::class.java).setup().get()
        idleUntil { shadowOf(scan).peekNextStartedActivity() != null }
        val detailIntent = shadowOf(scan).nextStartedActivity
        assertEquals(CpuDetailActivity::class.java.name, detailIntent.component!!.className)
        // Only the two running apps are expected, and sorting removes any dependence on scan
        // order.
        assertEquals(listOf("com.example.hot", "com.example.warm"), CpuDataHolder.entries.map { it.key }.sorted())

        val detail = Robolectric.buildActivity(CpuDetailActivity::class.java, detailIntent).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        assertEquals(3, list.adapter!!.itemCount) // the header and two apps
        // Position 0 is the header, so the app rows are positions 1 and 2, in whatever order the
        // adapter chose.
        val warmRow = (1..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.app_name_label)!!.text == "com.example.warm" }
        warmRow.findViewById<CheckBoxLargeView>(R.id.app_check_box)!!.performClick() // unselect it
        assertEquals(setOf("com.example.hot"), CpuDataHolder.selectedKeys)

        detail.findViewById<BottomButtonLayout>(R.id.bottom_button_layout)!!.flashButton.performClick()
        Thread.sleep(200) // the selected apps are stopped off the main thread
        // The sleep lets the off-thread stop run, then 1.5 s of looper time lets the posted result
        // and navigation happen. The shadow's backgroundPackage is the last package passed to
        // killBackgroundProcesses.
        idle(1500)
        assertEquals("com.example.hot", shadowOf(app.getSystemService(ActivityManager::class.java)!!).backgroundPackage)
        val done = shadowOf(detail).nextStartedActivity
        assertEquals(DonePagePreActivity::class.java.name, done.component!!.className)
        assertTrue(detail.isFinishing)
        // A nonzero last cool time shows the cooling was recorded.
        assertTrue(MmkvStore.open(CooldownPrefs.PREFS_NAME).getLong(CooldownPrefs.LAST_COOL_TIME, 0L) > 0L)
    }

    @Test
    fun cpuDetailAsksBeforeItIsLeftAndUnselectingEveryAppDisablesCooling() {
        installApp("com.example.hot", running = true)
        // Seeds the shared holder directly with one app instead of running a scan.
        CpuDataHolder.updateItems(listOf(com.hj.abc.ScanItem("com.example.hot", com.hj.abc.CoolerApp("com.example.hot", "Hot"))))
        val detail = Robolectric.buildActivity(CpuDetailActivity::class.java).setup().get()
        val button = detail.findViewById<BottomButtonLayout>(R.id.bottom_button_layout)!!
        CpuDataHolder.setSelected("com.example.hot", false)
        // With nothing selected, the bottom button is expected to turn neutral and stop taking
        // clicks.
        assertFalse(button.positive)
        assertFalse(button.flashButton.isClickable)

        detail.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(detail.isFinishing)
        // Pressing the dialog's cancel button both dismisses it and finishes the screen.
        dialog.findViewById<View>(R.id.cancelButton)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun donePageCountsUpToTheCleanedSizeOrTheSavedTimeAndItsUpArrowLeavesIt() {
        // startDonePage puts the parameters and the source under two hidden (so equal) keys: the test hands the parameters alone
        val sizeIntent = Intent(app, DonePagePreActivity::class.java)
            .putExtra(DonePageUtils.EXTRA_PARAM, DonePageUtils.DoneParam().also { it.size = 5L * 1024 * 1024 })
        val page = Robolectric.buildActivity(DonePagePreActivity::class.java, sizeIntent).setup().get()
        page.onWindowFocusChanged(true)
        idle(1200)
        // 5 MiB (5 * 1024 * 1024 bytes) is expected to show as 5.0 with the unit MB after the page
        // gets window focus and 1.2 s of looper time.
        assertEquals("5.0", page.findViewById<TextView>(R.id.size_label)!!.text.toString())
        assertEquals("MB", page.findViewById<TextView>(R.id.unit_label)!!.text.toString())
        // the toolbar's up arrow leaves the page
        val toolbar = page.findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(page.isFinishing)

        val timeIntent = Intent(app, DonePagePreActivity::class.java)
            .putExtra(DonePageUtils.EXTRA_PARAM, DonePageUtils.DoneParam().also { it.saveTime = 65L * 60 * 1000 })
        val timePage = Robolectric.buildActivity(DonePagePreActivity::class.java, timeIntent).setup().get()
        timePage.onWindowFocusChanged(true)
        idle(1200)
        assertEquals(View.VISIBLE, timePage.findViewById<View>(R.id.date_unit_content)!!.visibility)
        // 65 minutes splits into 1 hour and 5 minutes, shown in the hour and minute labels of the
        // visible date unit row.
        assertEquals("1", timePage.findViewById<TextView>(R.id.hourLabel)!!.text.toString())
        assertEquals("5", timePage.findViewById<TextView>(R.id.minuteLabel)!!.text.toString())
    }

    @Test
    fun wifiScanShowsTheNetworkResultWhenItEnds() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val scan = Robolectric.buildActivity(WifiSecurityScanActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, scan.findViewById<View>(R.id.scanning_subtitle_view)!!.visibility)
        // 9 s of looper time is expected to be enough for the scan to start the detail screen and
        // finish.
        idle(9000)
        val result = shadowOf(scan).nextStartedActivity
        assertEquals(WifiSecurityDetailActivity::class.java.name, result.component!!.className)
        assertTrue(scan.isFinishing)

        val detail = Robolectric.buildActivity(WifiSecurityDetailActivity::class.java, result).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)!!
        // the summary, the devices (this one), the protection buttons; no network details while Wi-Fi is off
        assertEquals(1 + 2 + 5, list.adapter!!.itemCount)
        // A positive last check time shows that the scan stored when it ran.
        assertNotNull(MmkvStore.open(SecurityPrefs.prefsName).getLong(SecurityPrefs.lastCheckTimeKey, 0L).takeIf { it > 0L })
    }

    @Test
    fun wifiScanWithoutTheLocationPermissionAsksForItFirst() {
        val scan = Robolectric.buildActivity(WifiSecurityScanActivity::class.java).setup().get()
        // Without a granted permission, the scan is expected to request one as soon as it starts.
        assertNotNull(shadowOf(scan).lastRequestedPermission)
        // -1 is PackageManager.PERMISSION_DENIED. Refusing hides the scanning subtitle, yet the
        // scan must still reach the detail screen within 8.5 s.
        scan.onRequestPermissionsResult(0, arrayOf(""), intArrayOf(-1))
        assertEquals(View.GONE, scan.findViewById<View>(R.id.scanning_subtitle_view)!!.visibility)
        idle(8500)
        assertEquals(WifiSecurityDetailActivity::class.java.name, shadowOf(scan).nextStartedActivity.component!!.className)
    }
}
