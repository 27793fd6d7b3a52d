/*
 * Shows an animated completion screen for a finished task, set up from a DoneParam that is read
 * from the launching intent. onCreate binds the views, fills in the title and description, and
 * puts every animated view into its hidden starting state. The first onWindowFocusChanged call,
 * guarded by animationStarted, counts the result number up, pops in the check mark and stars, and
 * schedules the hexagon pulse. runPulseAnimation and PulseRepeatListener call each other to chain
 * up to three pulse rounds. All delayed steps go through the single handler, which onDestroy
 * clears.
 */
package com.oh.app.modules.donepage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import app.ui.BaseActivity
import ui.statusbar.StatusBarTint
import app.text.StringDecoder
import androidx.core.view.ViewCompat as ViewAnimations
import com.oh.app.R
import com.oh.app.view.FormatScaleView

internal class DonePagePreActivity : BaseActivity() {

    companion object {
        init {
            StringDecoder.decode("")
        }
    }

    /**
     * Carries every delayed pulse step, so that onDestroy can drop them all at once and no pulse
     * touches views after the activity is gone.
     */
    private val handler: Handler = Handler()
    private lateinit var doneParam: DonePageUtils.DoneParam

    private lateinit var centerContainer: View
    private lateinit var checkMarkIconView: AppCompatImageView

    private lateinit var hexagonView1: AppCompatImageView
    private lateinit var hexagonView2: AppCompatImageView

    private lateinit var starView1: AppCompatImageView
    private lateinit var starView2: AppCompatImageView

    private lateinit var formatSizeView: FormatScaleView


    /**
     * Window focus can be gained many times, for example after a dialog closes, so this flag makes
     * the entrance animation run only on the first gain.
     */
    private var animationStarted = false
    private var pendingAction: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_done_page_pre)
        StatusBarTint.of(this).makeTransparent().addTintView()
        findViewById<View>(R.id.root_view)!!.setPadding(0, StatusBarTint.statusBarHeight, 0, 0)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // If the extra is missing, a default DoneParam is used. All its numeric fields are -1,
        // which hides the number view and enlarges the description below.
        doneParam = intent.getParcelableExtra(DonePageUtils.EXTRA_PARAM)
                ?: DonePageUtils.DoneParam()
        intent.getStringExtra(DonePageUtils.EXTRA_SOURCE)
        toolbar.title = doneParam.title
        val descLabel = findViewById<TextView>(R.id.desc_label)!!
        descLabel.text = doneParam.description
        // The description grows to 24sp only when both size and degree are unset. A result that
        // has only a saveTime keeps the default text size.
        if (doneParam.size == -1L && doneParam.degree == -1) {
            descLabel.textSize = 24f
        }

        centerContainer = findViewById(R.id.center_container)!!

        checkMarkIconView = findViewById(R.id.check_mark_icon_view)!!
        // Starting states are the check mark invisible at 30% scale, both hexagons invisible, and
        // both stars at zero scale. The focus animations then grow these to their final values.
        checkMarkIconView.alpha = 0f
        checkMarkIconView.scaleX = 0.3f
        checkMarkIconView.scaleY = 0.3f

        hexagonView1 = findViewById(R.id.hexagon_view_1)!!
        hexagonView1.alpha = 0f
        hexagonView2 = findViewById(R.id.hexagon_view_2)!!
        hexagonView2.alpha = 0f

        starView1 = findViewById(R.id.star_view_1)!!
        starView1.scaleX = 0f
        starView1.scaleY = 0f

        starView2 = findViewById(R.id.star_view_2)!!
        starView2.scaleX = 0f
        starView2.scaleY = 0f

        formatSizeView = findViewById(R.id.format_size_view)!!
        // Only the first non-negative field, checked in the order size, degree, saveTime, is
        // shown, and it starts at 0 so the count-up begins from zero. For example, size 5000 with
        // degree 40 shows only the size. If all three are negative, the view is removed from the
        // layout.
        when {
            doneParam.size >= 0 -> {
                formatSizeView.size = 0
            }
            doneParam.degree >= 0 -> {
                formatSizeView.degree = 0
            }
            doneParam.saveTime >= 0 -> {
                formatSizeView.saveTime = 0
            }
            else -> {
                formatSizeView.visibility = View.GONE
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, which stops any pulse round
        // that has not started yet.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        pendingAction?.run()
        pendingAction = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (animationStarted) {
            return
        }
        animationStarted = true

        // Each branch animates for 1000 ms. For size and saveTime, the animated fraction times the
        // target gives the shown value, truncated by toLong; size 2048 at fraction 0.5 shows 1024.
        // Degree uses an int animator that runs directly from 0 to the target.
        if (doneParam.size >= 0) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 1000L
            animator.addUpdateListener {
                formatSizeView.size = ((it.animatedValue as Float) * doneParam.size).toLong()
            }
            animator.start()
        } else if (doneParam.degree >= 0) {
            val animator = ValueAnimator.ofInt(0, doneParam.degree)
            animator.duration = 1000L
            animator.addUpdateListener {
                formatSizeView.degree = it.animatedValue as Int
            }
            animator.start()
        } else if (doneParam.saveTime >= 0) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 1000L
            animator.addUpdateListener {
                formatSizeView.saveTime = ((it.animatedValue as Float) * doneParam.saveTime).toLong()
            }
            animator.start()
        }
        // Scale animation
        val checkMarkAnimation = ViewAnimations.animate(checkMarkIconView)
                .scaleX(1.03f)
                .scaleY(1.03f)
                .alpha(1f)
                .setDuration(340)
        // The check mark overshoots to 103% over 340 ms while fading in, and this end action then
        // settles it back to 100% over 140 ms.
        val endAction = Runnable {
            ViewAnimations.animate(checkMarkIconView)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(140)
                    .start()
        }
        checkMarkAnimation.withEndAction(endAction)
        checkMarkAnimation.start()

        // The stars pop in one after the other: the first runs from 160 ms to 400 ms, and the
        // second from 360 ms to 520 ms.
        ViewAnimations.animate(starView1)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(240)
                .setStartDelay(160)
                .start()

        ViewAnimations.animate(starView2)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(160)
                .setStartDelay(360)
                .start()
        // The first pulse round starts 280 ms after focus, while the check mark is still growing.
        handler.postDelayed({ runPulseAnimation(1) }, 280)
    }

    // Pulses both hexagons, the second one 500 ms after the first, for up to three rounds.
    private fun runPulseAnimation(count: Int) {
        // The value runs from 1 to 0, so alpha fades from 0.5 to 0 while the scale grows from 1 to
        // 1.6 with the fraction. At fraction 0.5 the scale is 1.3 and the alpha is 0.25.
        val hexagonAnim = ValueAnimator.ofFloat(1f, 0f)
        hexagonAnim.addUpdateListener {
            hexagonView1.scaleX = 1 + it.animatedFraction * 0.6f
            hexagonView1.scaleY = 1 + it.animatedFraction * 0.6f
            hexagonView1.alpha = 0.5f * (it.animatedValue as Float)
        }
        hexagonAnim.duration = 1080
        val hexagonAnim2 = ValueAnimator.ofFloat(1f, 0f)
        hexagonAnim2.addUpdateListener {
            hexagonView2.scaleX = 1 + it.animatedFraction * 0.6f
            hexagonView2.scaleY = 1 + it.animatedFraction * 0.6f
            hexagonView2.alpha = 0.5f * (it.animatedValue as Float)
        }
        hexagonAnim2.duration = 1080
        // Only the end of the second hexagon starts the next round, so each round takes about 500
        // + 1080 = 1580 ms before the next one begins.
        hexagonAnim2.addListener(PulseRepeatListener(count, this))
        hexagonAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The second hexagon starts 500 ms after the first begins. The delay is posted on
                // the handler so that onDestroy can remove it.
                handler.postDelayed({
                    hexagonAnim2.cancel()
                    hexagonAnim2.start()
                }, 500)
            }
        })
        hexagonAnim.start()
    }


    /**
     * Keeps the round number. When the second hexagon of round count ends, it starts round count +
     * 1 while count is below 3, so rounds 1 to 3 run and then the chain stops.
     */
    private class PulseRepeatListener constructor(private val count: Int, private val activity: DonePagePreActivity) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (count < 3) {
                activity.runPulseAnimation(count + 1)
            }
        }
    }
}
