/*
 * Lists the apps held in CpuDataHolder under a header and runs a timed cooling sequence when the
 * flash button is tapped. onCreate builds the list and wires the bottom button, whose positive
 * state follows CpuDataHolder's change callback. The button, or the exit dialog's action while the
 * layout is positive, calls startCooling. That resets scroll and app bar, dispatches the selected
 * apps on a worker thread, and 500 ms later runs animateItemsOut. animateItemsOut slides the rows
 * away, fades the background colors and then posts showDonePage, which opens the done page,
 * finishes this screen and saves the cooling time.
 */
package com.oh.app.modules.cpucooler

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.hj.abc.AppUtils
import app.ui.BaseActivity
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem as BaseItem
import com.hj.abc.ConfirmParams
import com.hj.abc.CooldownPrefs
import com.hj.abc.CoolerApp
import com.hj.abc.CpuDataHolder
import androidx.core.view.animation.PathInterpolatorCompat
import com.hj.abc.HeaderItem
import eu.davidea.flexibleadapter.FlexibleAdapter as ItemAdapter
import com.hj.abc.ItemDispatcher
import app.analytics.AnalyticsReporter
import com.hj.abc.ExitGuard
import app.display.DensityUtils
import ui.statusbar.StatusBarTint
import app.text.StringDecoder
import com.oh.app.R
import com.oh.app.modules.donepage.DonePageUtils
import com.oh.app.view.BottomButtonLayout

class CpuDetailActivity : BaseActivity(), ExitGuard {

    companion object {
        // Dispatches the apps of the selected entries, in the order of the selected keys.
        fun dispatchItems() {
            val items = ArrayList<CoolerApp>()
            // Indexing by key first makes each selected key a single map lookup instead of a scan
            // of all entries.
            val appsByKey = HashMap<String, CoolerApp>()
            for (entry in CpuDataHolder.entries) {
                appsByKey[entry.key] = entry.value
            }
            for (key in CpuDataHolder.selectedKeys) {
                // Every selected key must exist among the entries; a missing one makes the
                // non-null assertion throw and stops the dispatch loop.
                items.add(appsByKey[key]!!)
            }
            // This runs on the worker thread started by startCooling, in parallel with the row
            // animations on the main thread.
            items.forEach { ItemDispatcher.dispatch(it) }
        }

        private fun onFlashButtonClicked(activity: CpuDetailActivity, v: View) {
            activity.startCooling()
            AnalyticsReporter.reportEvent(StringDecoder.decode(""))
        }

        private fun updateBackgroundColor(
            activity: CpuDetailActivity,
            fromColor: Int,
            toColor: Int,
            appBarLayout: AppBarLayout,
            animator: ValueAnimator
        ) {
            // ArgbEvaluator blends each color channel separately, so at fraction 0.5 every channel
            // lies halfway between its start and end value.
            val color = activity.argbEvaluator.evaluate(animator.animatedFraction, fromColor, toColor) as Int
            activity.rootView.setBackgroundColor(color)
            activity.toolbar.setBackgroundColor(color)
            appBarLayout.setBackgroundColor(color)
        }

        private fun animateItemsOut(
            activity: CpuDetailActivity,
            layoutManager: RecyclerView.LayoutManager?,
            appBarLayout: AppBarLayout
        ) {
            val startColor = ContextCompat.getColor(activity, R.color.primary_red_top)
            val endColor = ContextCompat.getColor(activity, R.color.primary_green_top)
            // The same animator field drives the root, toolbar and app bar colors together, so all
            // three stay in step for the full second.
            activity.colorAnimator.apply {
                duration = 1000L
                addUpdateListener {
                    updateBackgroundColor(activity, startColor, endColor, appBarLayout, it)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The list and bottom layout get only the final color once the fade ends,
                        // not the intermediate ones.
                        activity.recyclerView.setBackgroundColor(endColor)
                        activity.bottomButtonLayout.setBackgroundColor(endColor)
                    }
                })
                start()
            }
            layoutManager?.let {
                var delayTotal = 0L
                var index = 0
                // getChildAt walks only the row views that are currently attached, starting with
                // the header, since the list was scrolled to the top before this runs.
                var itemView = it.getChildAt(index)
                while (itemView != null) {
                    // Each later row animates faster, with a 100 ms floor: rows 0 to 4 take 600,
                    // 460, 320, 180 and 100 ms.
                    val duration = (600L - index * 140L).coerceAtLeast(100L)
                    ViewCompat.animate(itemView)
                        .translationX(-itemView.width.toFloat())
                        .setDuration(duration)
                        .setStartDelay(delayTotal)
                        .setInterpolator(PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f))
                        .start()
                    index++
                    delayTotal += if (index < 3) 180L else 80L
                    itemView = it.getChildAt(index)
                }
            }
            AnalyticsReporter.reportEvent(StringDecoder.decode(""))
            // The done page opens 760 ms after the slide-out starts, which is after the first rows
            // have left the screen but before the one-second color fade is over.
            activity.handler.postDelayed({ showDonePage(activity) }, 760L)
        }

        private fun showDonePage(activity: CpuDetailActivity) {
            // The delayed post can fire after the screen is already finishing, so the done page is
            // only opened while it is still active.
            if (!activity.isFinishing) {
                DonePageUtils.startDonePage(
                    activity,
                    DonePageUtils.DoneParam().also {
                        it.title = activity.getString(R.string.cpu_cooler_toolbar_title)
                        it.description = activity.getString(R.string.cpu_result_desc_content)
                        // The degree is a random whole number from 1 to 5, both ends included.
                        it.degree = (1..5).random()
                    },
                    StringDecoder.decode("")
                )
                activity.finish()
                CooldownPrefs.saveLastCoolTime(System.currentTimeMillis())
            }
        }
    }

    /**
     * The lateinit views and adapter are assigned in onCreate; any access before that throws.
     */
    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView
    lateinit var bottomButtonLayout: BottomButtonLayout
    lateinit var rootView: ViewGroup
    lateinit var adapter: ItemAdapter<BaseItem<*>>
    /**
     * Becomes true once the exit dialog has been shown, so a second exit request finishes the
     * screen instead of showing the dialog again.
     */
    override var dialogShowing = false
    val colorAnimator = ValueAnimator.ofFloat(0f, 1f)
    val argbEvaluator = ArgbEvaluator()
    /**
     * Runs the delayed slide-out and done-page steps on the thread that created the activity.
     */
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sourcePage = intent.getStringExtra(StringDecoder.decode("")) ?: ""

        // The extras are read and reported only when the source page matches; any other or missing
        // value skips the analytics.
        if (sourcePage == StringDecoder.decode("")) {
            intent.getStringExtra(StringDecoder.decode("")) ?: StringDecoder.decode("")
            val source = intent.getStringExtra(StringDecoder.decode("")) ?: ""
            when (source) {
                StringDecoder.decode("") -> AnalyticsReporter.reportEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    Build.BRAND,
                    StringDecoder.decode("")
                )
                StringDecoder.decode("") -> AnalyticsReporter.reportEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    Build.BRAND,
                    StringDecoder.decode("")
                )
            }
        }

        setContentView(R.layout.activity_cpu_detail)
        rootView = findViewById(R.id.root_view)!!
        // The status bar is made transparent, so the top padding below keeps the content from
        // drawing underneath it.
        StatusBarTint.of(this).apply {
            makeTransparent()
            addTintView()
        }
        rootView.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)
        toolbar = findViewById(R.id.toolbar)!!
        setupToolbar(toolbar)
        // The header is always the first item, followed by a copy of the current entries, so later
        // changes to the holder's list do not change the adapter's list.
        adapter = ItemAdapter(mutableListOf<BaseItem<*>>().apply {
            add(HeaderItem())
            addAll(ArrayList(CpuDataHolder.entries))
        })
        recyclerView = findViewById(R.id.recycler_view)!!
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        bottomButtonLayout = findViewById(R.id.bottom_button_layout)!!
        bottomButtonLayout.positive = true
        bottomButtonLayout.flashButton.apply {
            setText(this@CpuDetailActivity.getString(R.string.cpu_cooler_action_title))
            repeatCount = 5
            startFlash()
            setOnClickListener { onFlashButtonClicked(this@CpuDetailActivity, it) }
        }
        // Whenever the holder reports a new count, the bottom layout is positive only for a value
        // above zero.
        CpuDataHolder.onPositiveChanged = {
            bottomButtonLayout.positive = it > 0
        }

        AnalyticsReporter.reportEvent(StringDecoder.decode(""))
    }

    override fun onBackPressed() {
        confirmExit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            confirmExit()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    fun confirmExit() {
        // The trailing action starts cooling only while the bottom layout is positive.
        val params = ConfirmParams(
            title = StringDecoder.decode(""),
            content = StringDecoder.decode(""),
            okText = StringDecoder.decode(""),
            cancelText = StringDecoder.decode(""),
            closeLogEvent = StringDecoder.decode("")
        ) {
            if (bottomButtonLayout.positive) {
                startCooling()
            }
        }
        when {
            // A screen that is already gone is just finished, with no dialog.
            AppUtils.isActivityGone(this) -> finish()

            // A second exit request while the dialog is up closes the screen.
            dialogShowing -> finish()

            else -> {
                dialogShowing = true
                val groupView = LayoutInflater.from(this).inflate(R.layout.dialog_prevent_back, null)
                val titleLabel = groupView.findViewById<TextView>(R.id.titleLabel)!!
                val contentLabel = groupView.findViewById<TextView>(R.id.contentLabel)!!
                val okButton = groupView.findViewById<Button>(R.id.okButton)!!
                val closeButton = groupView.findViewById<AppCompatImageView>(R.id.closeImageView)!!
                val cancelButton = groupView.findViewById<Button>(R.id.cancelButton)!!
                titleLabel.text = params.title
                contentLabel.text = params.content
                okButton.text = params.okText
                cancelButton.text = params.cancelText
                okButton.setOnClickListener { AppUtils.onOkClicked(this@CpuDetailActivity, params, it) }
                closeButton.setOnClickListener { AppUtils.onCloseClicked(this@CpuDetailActivity, params, it) }
                cancelButton.setOnClickListener { AppUtils.onCancelClicked(this@CpuDetailActivity, params, it) }
                val dialog = Dialog(this).apply {
                    setContentView(groupView)
                }
                showDialog(dialog)
                dialog.window?.apply {
                    // The dialog spans the screen width less 24 dp in total, and its height wraps
                    // its content.
                    val width = resources.displayMetrics.widthPixels - DensityUtils.dpToPx(24f).toInt()
                    setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
        }
    }

    fun startCooling() {
        // Hiding the button keeps a second tap from starting the sequence again.
        bottomButtonLayout.visibility = View.GONE
        val layoutManager = recyclerView.layoutManager
        layoutManager?.scrollToPosition(0)
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)!!
        // The app bar is expanded without animation, so the color fade and row slide start from
        // the full layout.
        appBarLayout.setExpanded(true, false)
        // The 500 ms delay gives the scroll and app bar changes time to settle before the rows are
        // walked.
        handler.postDelayed({ animateItemsOut(this, layoutManager, appBarLayout) }, 500L)
        Thread { dispatchItems() }.start()
    }

    override fun onStop() {
        super.onStop()
        // The dialog is dismissed when the screen stops, unless the activity is already gone.
        if (!AppUtils.isActivityGone(this)) {
            dismissDialog()
        }
    }
}
