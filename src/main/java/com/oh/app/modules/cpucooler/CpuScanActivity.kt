/*
 * Runs a CPU scan screen driven by a Lottie animation. When the animation starts, the activity
 * collects the installed apps that have a running process and hands them to CpuDataHolder. When it
 * ends while the activity is between onStart and onStop, the animation and the description text
 * fade out and a ScanEndListener runs when the fade finishes. onCreate also reports analytics
 * events chosen by intent extras, and sets up a transparent status bar and a toolbar with an up
 * button.
 */
package com.oh.app.modules.cpucooler

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.airbnb.lottie.LottieAnimationView
import com.hj.abc.AppListProvider
import app.ui.BaseActivity
import app.analytics.AnalyticsReporter
import com.hj.abc.ProcessScanner
import com.hj.abc.CpuDataHolder
import com.hj.abc.ScanEndListener
import com.hj.abc.ScanItem
import ui.statusbar.StatusBarTint
import app.text.StringDecoder
import com.oh.app.R

class CpuScanActivity : BaseActivity() {

    lateinit var lottieView: LottieAnimationView

    /**
     * Cleared and refilled on every animation start, so it holds only the latest scan's apps.
     */
    val scanItems: ArrayList<ScanItem> = arrayListOf()
    /**
     * True between onStart and onStop; the fade after the scan runs only while this is true, so a
     * scan that ends while the screen is stopped gets no fade or end listener.
     */
    var isActive = false
    lateinit var rootView: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val from = intent.getStringExtra(StringDecoder.decode(""))  ?: ""
        // A missing extra becomes an empty string rather than null, so the comparison never
        // throws.
        if(from == StringDecoder.decode("")) {
            if (intent.getStringExtra(StringDecoder.decode("")) == null) {
                StringDecoder.decode("")
            }
            // Each branch reports its own event; a value matching neither branch reports nothing
            // here.
            when(intent.getStringExtra(StringDecoder.decode("")) ?: ""){
                StringDecoder.decode("") -> {
                    StringDecoder.decode("")
                    StringDecoder.decode("")
                    StringDecoder.decode("")
                    StringDecoder.decode("")
                    val brand = Build.BRAND
                    StringDecoder.decode("")
                    AnalyticsReporter.reportEvent(StringDecoder.decode(""))
                }
                StringDecoder.decode("") -> {
                    StringDecoder.decode("")
                    StringDecoder.decode("")
                    StringDecoder.decode("")
                    StringDecoder.decode("")
                    val brand = Build.BRAND
                    StringDecoder.decode("")
                    AnalyticsReporter.reportEvent(StringDecoder.decode(""))
                }
            }
        }

        setContentView(R.layout.activity_cpu_scan)
        rootView = findViewById(R.id.root_view)!!
        val statusBarHelper = StatusBarTint.of(this)
        statusBarHelper.makeTransparent()
        statusBarHelper.addTintView()
        // The status bar is transparent, so this top padding keeps content from drawing under it.
        rootView.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar)!!)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        lottieView = findViewById(R.id.lottie_view)!!
        lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                scanItems.clear()
                // Only the keys of the running process results are used, as the set of package
                // names to match against.
                val processNames = ProcessScanner.getRunningProcessResults().keys
                // Keep only the installed apps that currently have a running process
                AppListProvider.getApps().filter {
                    processNames.contains(it.packageName)
                }.forEach {
                    scanItems.add(ScanItem( it.packageName, it))
                }
                // Publishes the filtered list after every animation start.
                CpuDataHolder.updateItems(scanItems)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isActive) {
                    return
                }

                // Alpha goes from 1 to 0 over 400 ms; halfway through, at 200 ms, both views are
                // at 0.5.
                ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = 400L
                    addUpdateListener {
                        (it.animatedValue as Float).run {
                            lottieView.alpha = this
                            findViewById<TextView>( R.id.desc_text_view)!!.alpha = this
                        }
                    }
                    addListener(ScanEndListener(this@CpuScanActivity))
                }.start()
            }
        })
        // Reported on every onCreate, after the animation listener is attached.
        AnalyticsReporter.reportEvent(StringDecoder.decode(""))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes the activity, but the result still comes from the superclass.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        isActive = true
    }

    override fun onStop() {
        super.onStop()
        isActive = false
    }

}
