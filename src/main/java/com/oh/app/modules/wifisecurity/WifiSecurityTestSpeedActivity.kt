/*
 * Runs a network speed test and a stability readout on background threads, and draws the results
 * on a dial, a pointer and speed labels. onCreate binds the views, makes the arc's angle drive the
 * pointer and six degree dots, and starts runSpeedTest and monitorStability on
 * ThreadPools.executor. runSpeedTest downloads from up to four shuffled hosts, samples the shared
 * byte counts every 100 ms for 50 ticks, and posts each speed to the UI thread. It then cancels
 * the calls and replays the stored samples through DownloadUi. angleForSpeed turns a byte rate
 * into a dial angle for both phases.
 */
package com.oh.app.modules.wifisecurity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.BaseActivity
import com.hj.abc.DownloadUi
import app.analytics.AnalyticsReporter
import com.hj.abc.NetCallback
import okhttp3.OkHttpClient as NetClient
import okhttp3.HttpUrl as NetEndpoint
import okhttp3.Request as NetRequest
import com.hj.abc.SpeedProbe
import com.hj.abc.SpeedTestSource
import com.hj.abc.SpeedTextViews
import ui.statusbar.StatusBarTint
import app.text.ThreadPools
import com.oh.app.R
import com.oh.app.modules.wifisecurity.view.ArcView
import com.oh.app.modules.wifisecurity.view.PointerView
import java.io.BufferedReader
import java.io.InputStreamReader

class WifiSecurityTestSpeedActivity : BaseActivity() {

    /**
     * Byte units used by angleForSpeed for its range bounds.
     */
    val kb = 1024L

    val mb = 1024L * kb

    private val handler = Handler()

    private val degreeDots = mutableListOf<View>()

    lateinit var arcView: ArcView

    lateinit var dashSpeedViews: SpeedTextViews

    private lateinit var downloadSpeedViews: SpeedTextViews

    lateinit var uploadSpeedViews: SpeedTextViews

    /**
     * Last speed pushed to the dial by updateSpeed.
     */
    var displayedSpeed = 0L

    /**
     * Written for each replayed sample in endTest.
     */
    private var currentSpeed = 0L

    /**
     * Starts at 1, the segment for angle 0, so the dots are only restyled once the angle enters
     * another 45-degree band.
     */
    private var pointerSegment = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wifi_security_test_speed)
        StatusBarTint.of(this).apply {
            makeTransparent()
            addTintView()
        }
        findViewById<ViewGroup>(R.id.root_view)!!.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)
        setupToolbar(findViewById(R.id.toolbar)!!)

        degreeDots.run {
            add(findViewById(R.id.degree_dot_view_1)!!)
            add(findViewById(R.id.degree_dot_view_2)!!)
            add(findViewById(R.id.degree_dot_view_3)!!)
            add(findViewById(R.id.degree_dot_view_4)!!)
            add(findViewById(R.id.degree_dot_view_5)!!)
            add(findViewById(R.id.degree_dot_view_6)!!)
        }

        arcView = findViewById(R.id.arc_view)!!
        dashSpeedViews = SpeedTextViews(
                findViewById(R.id.dash_speed_num_label)!!,
                findViewById(R.id.dash_speed_unit_label)!!
        )
        downloadSpeedViews = SpeedTextViews(
                findViewById(R.id.download_speed_num_label)!!,
                findViewById(R.id.download_speed_unit_label)!!
        )
        uploadSpeedViews = SpeedTextViews(
                findViewById(R.id.upload_speed_num_label)!!,
                findViewById(R.id.upload_speed_unit_label)!!
        )
        val pointerView = findViewById<PointerView>(R.id.dash_pointer)!!
        arcView.setAngleProgressListener {
            pointerView.rotation = pointerView.baseRotation + it

            // For example, an angle of 100 gives segment 3, so dots 1 and 2 get full alpha and
            // dots 3 to 6 get 0.3.
            val segment = when (it.toInt()) {
                in 0..44 -> 1
                in 45..89 -> 2
                in 90..134 -> 3
                in 135..179 -> 4
                in 180..224 -> 5
                in 225..269 -> 6
                in 270..314 -> 7
                else -> 1
            }
            if (segment != pointerSegment) {
                pointerSegment = segment
                for (i in 1..degreeDots.size) {
                    if (i < pointerSegment) {
                        degreeDots[i - 1].alpha = 1f
                    } else {
                        degreeDots[i - 1].alpha = 0.3f
                    }
                }
            }
        }
        ThreadPools.executor.execute {
            runSpeedTest(this)
        }

        val stabilityView = findViewById<TextView>(R.id.stability_title_view)!!
        stabilityView.text = SpannableString(
                resources.getString(R.string.wifi_security_speed_test_stability_text, 0)
        )
        ThreadPools.executor.execute {
            monitorStability(this, stabilityView)
        }

        AnalyticsReporter.reportEvent("")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Reads the process output line by line until it ends, parses an integer from each
         * matching line, and posts it to the UI thread. Any exception, including a failed parse,
         * silently ends the loop.
         */
        private fun monitorStability(
            activity: WifiSecurityTestSpeedActivity,
            textView: TextView
        ) {
            try {
                val proc = Runtime.getRuntime().exec("" + "")
                val bufferedReader = BufferedReader(InputStreamReader(proc.inputStream))
                while (true) {
                    val line = bufferedReader.readLine() ?: return
                    if (line.contains("")) {
                        val firstIndex = line.indexOf("")
                        val startIndex = line.indexOf("", firstIndex) + 1
                        val endIndex = line.indexOf("", startIndex)
                        val stability = line.substring(startIndex, endIndex).toInt().toLong()
                        activity.runOnUiThread {
                            showStability(activity, stability, textView)
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }

        private fun runSpeedTest(activity: WifiSecurityTestSpeedActivity) {
            // Waits, then animates the dial back to zero on the UI thread. After a second wait it
            // replays this run's samples every 100 ms, each with 200 to 300 KB of random extra
            // added, and then stops the probe.
            fun endTest() {
                Thread.sleep(800L)
                activity.runOnUiThread {
                    if (!activity.isFinishing) {
                        activity.dashSpeedViews.setSpeed(0L, true)
                        activity.arcView.setAngle(activity.angleForSpeed(0L), true)
                    }
                }
                Thread.sleep(1000L)
                activity.arcView.setProgressColor(Color.parseColor(""))
                val speedProbe = SpeedProbe(activity)

                for (sample in SpeedTestSource.samples) {
                    Thread.sleep(100L)
                    val speed = sample + (200L * 1024..300L * 1024).random()
                    activity.currentSpeed = speed
                    activity.runOnUiThread {
                        DownloadUi.show(activity, speed)
                    }
                }
                speedProbe.stop()
            }

            // Runs on the UI thread and does nothing once the activity is finishing.
            fun updateSpeed(speed: Long) {
                if (activity.isFinishing) {
                    return
                }
                activity.displayedSpeed = speed
                activity.dashSpeedViews.setSpeed(speed, false)
                activity.downloadSpeedViews.setSpeed(speed, false)
                activity.arcView.setAngle(activity.angleForSpeed(speed), false)
            }
            // take(4) also works when fewer hosts exist; it then uses them all.
            val requests = SpeedTestSource.hosts.toMutableList().run {
                shuffle()
                take(4).map { NetRequest.Builder().url(it).build() }
            }
            // Bytes received so far, shared by all calls
            val received = HashMap<NetEndpoint, Long>()
            val client = NetClient.Builder().addNetworkInterceptor(NetCallback(received)).build()
            val calls = requests.map { client.newCall(it) }
            // Each call gets its own thread, so the downloads run in parallel while this thread
            // keeps sampling.
            calls.forEach {
                Thread {
                    SpeedTestSource.runRequest(it)
                }.start()
            }
            // Cleared before sampling so that endTest replays only this run's 50 values.
            SpeedTestSource.samples.clear()
            for (i in 1..50) {
                Thread.sleep(100L)
                var total = 0L
                // The lock on the map keeps the sum from racing with updates from the download
                // threads.
                synchronized(received) {
                    for (bytes in received.values) {
                        total += bytes
                    }
                }
                // Average rate since the start, in bytes per second: for example, 500000 bytes
                // after tick 5 (0.5 s) gives 1000000.
                val currentSpeed = (total * 1.0f / (i * 0.1f)).toLong()
                activity.runOnUiThread {
                    updateSpeed(currentSpeed)
                }
                SpeedTestSource.samples.add(currentSpeed)
            }
            // Stops the downloads after about 5 seconds of sampling, before the replay phase.
            calls.forEach {
                it.cancel()
            }
            endTest()
        }

        /**
         * Skips the update once the activity is finishing.
         */
        private fun showStability(activity: WifiSecurityTestSpeedActivity, speed: Long, textView: TextView) {
            if (activity.isFinishing) {
                return
            }
            textView.text = activity.resources.getString(R.string.wifi_security_speed_test_stability_text, speed)
        }
    }

}

// Maps a speed onto the dial angle, piecewise over 450 KB, 1 MB, 5 MB and 10 MB.
internal fun WifiSecurityTestSpeedActivity.angleForSpeed(speed: Long): Float {
    if (speed in 0..(450 * kb)) {
        return (135f * speed) / (450 * kb)
    } else if (speed in 450 * kb + 1..1 * mb) {
        // For example, 700 KB (716800) gives 135 + 45 × 256000 / 587776, about 154.6 degrees.
        return 135f + 45f * (speed - 450 * kb) / (1 * mb - 450 * kb)
    } else if (speed in 1 * mb + 1..5 * mb) {
        return 180f + 45f * (speed - 1 * mb) / (5 * mb - 1 * mb)
    } else if (speed in 5 * mb + 1..10 * mb) {
        return 225f + 45f * (speed - 5 * mb) / (10 * mb - 5 * mb)
    } else {
        // Speeds above 10 MB, and negative speeds, fall through here and peg the dial at 270.
        return 270f
    }
}
