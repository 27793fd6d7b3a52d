/*
 * Runs the Wi-Fi security scan screen: an eight-second progress animation plays, then the scan
 * views fade out and WifiSecurityDetailActivity opens. In parallel, startScan fills WifiScanData
 * on background threads. One thread samples connection latency for about eight seconds while
 * another parses a file into WifiScanResult entries, and a latch lets the executor task wait for
 * both. The animation and the scan start once the permission checked by WifiScanData.hasPermission
 * is settled, either at once in onCreate or in onRequestPermissionsResult. Back and the toolbar
 * home button both go through showExitDialog, which finishes the activity on a press made while
 * the dialog is flagged as showing.
 */
package com.oh.app.modules.wifisecurity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.airbnb.lottie.LottieAnimationView
import app.ui.BaseActivity
import okhttp3.Connection
import com.hj.abc.ConfirmParams as ExitDialogData
import com.hj.abc.AppUtils
import com.hj.abc.ExitGuard
import com.hj.abc.Formatters
import okhttp3.OkHttpClient as HttpClient
import com.hj.abc.LatencyRecorder
import app.analytics.AnalyticsReporter
import app.logging.Logger2
import com.hj.abc.MacLookup
import androidx.core.app.ActivityCompat
import okhttp3.Request
import app.display.DensityUtils
import app.text.StringDecoder
import ui.statusbar.StatusBarTint
import app.text.ThreadPools
import com.hj.abc.WifiScanData
import com.hj.abc.WifiScanResult
import com.oh.app.R
import com.oh.app.modules.wifisecurity.view.ScanProgressBar
import java.io.BufferedReader
import java.io.FileReader
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

class WifiSecurityScanActivity : BaseActivity(), ExitGuard {
    /**
     * Assigned in onCreate and started by startScanAnimation, so startScanAnimation must not run
     * before onCreate has built it.
     */
    private lateinit var scanAnimator: ValueAnimator
    private lateinit var shadowImageView: ImageView
    /**
     * Kept as a field because onRequestPermissionsResult and fadeOutFrame reach it after onCreate
     * returns.
     */
    private lateinit var subtitleView: TextView

    /**
     * Set to true by showExitDialog; while it is true, a further back or home press finishes the
     * activity instead of opening a second dialog.
     */
    override var dialogShowing = false
    private val tag = StringDecoder.decode("")

    init {
        Handler()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wifi_security_scan)
        StatusBarTint.of(this).run {
            makeTransparent()
            addTintView()
        }
        // Pushes the content below the status bar, because the bar was just made transparent and
        // the layout would otherwise draw under it.
        findViewById<ViewGroup>(R.id.root_view)!!
            .setPadding(0, StatusBarTint.statusBarHeight, 0, 0)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)

        subtitleView = findViewById(R.id.scanning_subtitle_view)!!

        val itemArea = findViewById<ViewGroup>(R.id.wifi_security_scan_item_area)!!
        val titleView: TextView = findViewById(R.id.scanning_title_view)!!
        val progressBar: ScanProgressBar = findViewById(R.id.scanning_progress_bar)!!
        val lottieView = findViewById<LottieAnimationView>(R.id.lottie_view)!!

        shadowImageView = findViewById(R.id.shadow_view)!!
        // Spins counter-clockwise (360 to 0 degrees) around the view's center, one turn every two
        // seconds; repeatCount -1 makes it repeat without end.
        RotateAnimation(
            360f, 0f,
            Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f
        )
            .apply {
                interpolator = LinearInterpolator()
                duration = 2000
                repeatCount = -1
                fillAfter = true
            }
            .also { shadowImageView.animation = it }
            .also { shadowImageView.animate() }

        // Final 240 ms step: fades the scan views from alpha 1 to 0, then hands off to the detail
        // screen.
        val finishScanAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 240
            interpolator = LinearInterpolator()
            addUpdateListener { fadeOutFrame(itemArea, titleView, this@WifiSecurityScanActivity, progressBar, lottieView, it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Skips navigation when the activity is already finishing, so a closing screen
                    // does not open the detail screen.
                    if (isFinishing) return
                    startActivity(Intent(this@WifiSecurityScanActivity, WifiSecurityDetailActivity::class.java))
                    overridePendingTransition(R.anim.wifi_security_fade_in, R.anim.wifi_security_fade_out)
                    AnalyticsReporter.reportEvent(StringDecoder.decode(""))
                    finish()
                }
            })
        }
        // Main 8000 ms linear progress run. Only animatedFraction is read, so the 0 to 8000 value
        // range has no effect on what is shown. When the run ends, RestartAnimatorListener starts
        // finishScanAnimator.
        scanAnimator = ValueAnimator.ofFloat(0f, 8000f).apply {
            duration = 8000L
            interpolator = LinearInterpolator()
            addUpdateListener { updateProgress(progressBar, it) }
            addListener(RestartAnimatorListener(finishScanAnimator))
        }

        // With permission, the animation is posted to the toolbar's queue so it starts after
        // onCreate returns, while the scan below starts immediately.
        if (WifiScanData.hasPermission()) {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = getString(R.string.wifi_security_wifi_scan_wifi_name, WifiScanData.currentWifiName())
            toolbar.post {
                startScanAnimation()
            }
        } else {
            // Without permission, both the scan and the animation wait for
            // onRequestPermissionsResult, which does not check this request code 0.
            ActivityCompat.requestPermissions(this, Array(1) { StringDecoder.decode("") }, 0)
            return
        }

        // scan wifi
        startScan()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Scan and animation start whatever the answer. A denial only hides the subtitle, since no
        // Wi-Fi name is shown then.
        if (WifiScanData.hasPermission()) {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = getString(R.string.wifi_security_wifi_scan_wifi_name, WifiScanData.currentWifiName())
            startScan()
            startScanAnimation()
        } else {
            subtitleView.visibility = View.GONE
            startScan()
            startScanAnimation()
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes a showing dialog when the screen leaves the foreground; this is skipped once the
        // activity is destroyed.
        if (!isDestroyed) {
            dismissDialog()
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            android.R.id.home -> {
                showExitDialog()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Shows the exit confirmation on the first press and finishes on a later one. Dialog texts
     * come from an ExitDialogData built on each call.
     */
    fun showExitDialog() {
        val exitDialogData = ExitDialogData(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")
        )
        // A destroyed activity cannot host a dialog, so the method just finishes.
        if (isDestroyed) {
            finish()
            return
        }
        if (dialogShowing) {
            finish()
            return
        }
        dialogShowing = true

        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_prevent_back, null)
        val titleTextView = rootView.findViewById<TextView>(R.id.titleLabel)!!
        val contentTextView = rootView.findViewById<TextView>(R.id.contentLabel)!!
        val okButton = rootView.findViewById<Button>(R.id.okButton)!!
        val cancelButton = rootView.findViewById<Button>(R.id.cancelButton)!!
        okButton.text = exitDialogData.okText
        cancelButton.text = exitDialogData.cancelText
        titleTextView.text = exitDialogData.title
        contentTextView.text = exitDialogData.content

        val closeImageView = rootView.findViewById<AppCompatImageView>(R.id.closeImageView)!!
        // All three buttons pass the same ExitDialogData to AppUtils, which decides what each
        // click does.
        closeImageView.setOnClickListener {
            AppUtils.onCloseClicked(this, exitDialogData, it)
        }
        okButton.setOnClickListener {
            AppUtils.onOkClicked(this, exitDialogData, it)
        }
        cancelButton.setOnClickListener {
            AppUtils.onCancelClicked(this, exitDialogData, it)
        }

        val dialog = Dialog(this)
        dialog.setContentView(rootView)
        showDialog(dialog)
        // The layout is set after showDialog and makes the dialog 24 dp narrower than the screen;
        // at density 3 that is 72 px narrower.
        dialog.window?.setLayout(resources.displayMetrics.widthPixels - DensityUtils.dpToPx(24f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        StringDecoder.decode("")
        StringDecoder.decode("")
        Logger2.flush()
    }

    /**
     * Starts the progress run, whose end chains into the fade-out and navigation; then it logs
     * whether permission was held.
     */
    fun startScanAnimation() {
        scanAnimator.start()

        StringDecoder.decode("")
        StringDecoder.decode("")
        if (WifiScanData.hasPermission()) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        Logger2.flush()
    }

    /**
     * Runs the latency sampling and the result parsing in parallel, from one pooled task that
     * waits for both to finish.
     */
    fun startScan() {
        ThreadPools.executor.execute {
            // Counts down once per worker thread; await below blocks this pooled thread until both
            // have counted down.
            val latch = CountDownLatch(2)

            val latencyThread = Thread {
                WifiScanData.apply {
                    StringDecoder.decode("")
                    val latencies = ArrayList<Long>()
                    val connections = HashMap<Connection, Long>()
                    val recorder = LatencyRecorder(connections)
                    // The recorder is the client's event listener and holds the connections map,
                    // whose values the loop below sums as its latency reading.
                    val client = HttpClient.Builder()
                        .eventListener(recorder)
                        .build()

                    // Picks up to two random entries of ssids as request URLs; fewer entries mean
                    // fewer calls, and with none the sums stay 0.
                    val calls = ssids.shuffled().take(2)
                        .map {
                            Request.Builder()
                                .url(it)
                                .build()
                        }
                        .map { client.newCall(it) }
                    // Each call is probed on its own thread so that the sampling loop starts at
                    // once.
                    calls.forEach {
                        Thread {
                            probe(it)
                        }.start()
                    }

                    // record the running average once a second
                    var total: Long
                    // Takes eight one-second samples, each being the current sum divided by i;
                    // sums of 100 then 300 give 100 and 150. latencies ends with eight values, so
                    // average() is never taken over an empty list.
                    for (i in 1..8) {
                        Thread.sleep(1000L)
                        total = connections.values.sum()
                        StringDecoder.decode("") + total
                        latencies.add(total / i)
                    }
                    // Probes still running after the eight samples are cancelled.
                    calls.forEach {
                        it.cancel()
                    }

                    // Averages the eight running averages and truncates the result to a whole
                    // number with toLong.
                    averageLatency = latencies.average()
                        .toLong()
                    latencyText = Formatters.latency.format(averageLatency, true) + StringDecoder.decode("")

                    latch.countDown()

                    StringDecoder.decode("")
                }
            }
            latencyThread.start()

            val loadResultThread = Thread {
                WifiScanData.apply {
                    StringDecoder.decode("")
                    // Cleared first so that a repeated scan does not keep entries from an earlier
                    // run.
                    results.clear()

                    val regex = StringDecoder.decode("")
                    try {
                        val file = StringDecoder.decode("")
                        val br = BufferedReader(FileReader(file))
                        // Discards the first line, which is treated as a header.
                        br.readLine()
                        var line: String
                        while (true) {
                            line = br.readLine() ?: break

                            // The text before the first space is the MAC. A line with no space
                            // makes substring throw, and the outer catch then ends parsing with
                            // the earlier results kept.
                            val mac = line.substring(0, line.indexOf(" "))
                            val pattern = Pattern.compile(regex)
                            val matcher = pattern.matcher(line)
                            if (matcher.find()) {
                                val vendor: String = matcher.group(1)
                                // Lines whose captured group equals this decoded value are
                                // skipped.
                                if (vendor == StringDecoder.decode("")) continue
                                val riskMac = vendor.uppercase(Locale.US)
                                val riskVendor = WifiScanData.vendorOf(vendor)

                                var internalVendor = ""
                                // Lookup failures are swallowed, leaving internalVendor empty for
                                // that entry.
                                @Suppress("TooGenericExceptionCaught")
                                try {
                                    internalVendor = MacLookup(mac).lookup()
                                } catch (throwable: Throwable) {
                                }
                                results.add(
                                    WifiScanResult(
                                        mac, riskMac, riskVendor,
                                        internalVendor
                                    )
                                )
                            }
                        }
                    } catch (throwable: Throwable) {

                    }

                    // A read failure still gets here, because the catch above ends parsing without
                    // rethrowing, so this thread still releases the latch.
                    latch.countDown()

                    StringDecoder.decode("")
                }
            }
            loadResultThread.start()

            // Blocks only the executor thread, for roughly the eight seconds of latency sampling;
            // the progress animation runs just as long but is not tied to this wait.
            latch.await()

            StringDecoder.decode("")
        }
    }

    companion object {
        /**
         * When the animator it is attached to ends, it starts the other animator it was given,
         * chaining scanAnimator into finishScanAnimator.
         */
        private class RestartAnimatorListener(private val animator: ValueAnimator) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animator.start()
            }
        }

        /**
         * Sets each scan view's alpha to 1 minus the fraction; 120 ms into the 240 ms run the
         * fraction is 0.5, so every view is half transparent. Nullable views are skipped when
         * null.
         */
        private fun fadeOutFrame(itemArea: ViewGroup?, titleView: TextView,
                                 activity: WifiSecurityScanActivity,
                                 progressBar: ScanProgressBar,
                                 lottieView: LottieAnimationView?, animator: ValueAnimator) {
            val animFraction = animator.run {
                animatedFraction
            }
            itemArea?.alpha = (1 - animFraction)
            titleView.alpha = (1 - animFraction)
            activity.subtitleView.alpha = (1 - animFraction)
            progressBar.alpha = (1 - animFraction)

            lottieView?.alpha = (1 - animFraction)
        }

        /**
         * Maps elapsed time to a 0 to 1 progress; 2000 ms of the 8000 ms run gives 0.25.
         */
        private fun updateProgress(progressBar: ScanProgressBar, animator: ValueAnimator) {
            progressBar.progress = animator.animatedFraction
        }
    }
}
