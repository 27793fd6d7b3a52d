/*
 * A pressable center badge that starts scaled to 0.6672 and runs a breathing scale animation. It
 * reacts to touch by scaling to 1.068 on press and back to 1.116 on release, and turns released
 * taps into a debounced, delayed ActionListener callback. It also swaps the icon color, text
 * colors and hexagon images between a red and a green scheme. The touch handler and the breath
 * animator share touchHeld and breathAnimator: a press cancels breathing, and a release schedules
 * startBreath after 3100 ms unless another press is in progress by then.
 */
package com.oh.app.modules.clean.center.clean

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.hj.abc.BreathAnimatorListener
import app.text.StringDecoder
import com.oh.app.R

class CenterView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var backgroundUpImage: AppCompatImageView
    private lateinit var backgroundImage: AppCompatImageView
    private lateinit var littleIcon: ColorIconView
    private lateinit var titleLabel: TextView
    private lateinit var subtitleLabel: TextView

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so a repeated down event does not
     * restart the press animation.
     */
    private var touchHeld = false

    /**
     * When false, the update listener skips writing the scale while the animator keeps running.
     */
    var breathing = true
    private lateinit var breathAnimator: ValueAnimator

    var scanning = false

    var actionListener: ActionListener? = null
    var breathListener : BreathListener? = null

    /**
     * Time of the last accepted tap, used for the 1000 ms debounce in onTouchEvent.
     */
    private var lastClickTime = 0L
    private var touchDownTime = 0L

    /**
     * When true, every breath frame pins the scale at 1.116 instead of following the curve.
     */
    var quietBreath = false

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view. It only
     * carries the delayed breath restart, so it can be cleared without touching other posts.
     */
    private val handler = Handler()

    init {
        LayoutInflater.from(context).inflate(R.layout.main_home_clean_center_view, this, true).also {
            backgroundUpImage = it.findViewById(R.id.background_up_image_view)
            backgroundImage = it.findViewById(R.id.background_image_view)
            littleIcon = it.findViewById(R.id.little_icon_view)
            titleLabel = it.findViewById(R.id.title_label)
            subtitleLabel = it.findViewById(R.id.subtitle_label)
            scaleX = 0.6672f
            scaleY = 0.6672f
            // The value runs from 0 to 3300 over BREATH_DURATION (660 ms) with a linear
            // interpolator, so one unit is 0.2 ms.
            breathAnimator = ValueAnimator.ofInt(0, 3300)
            breathAnimator.addUpdateListener {

                if (!breathing) {
                    return@addUpdateListener
                }

                // One breath: shrink slightly, swell to the peak, then settle back to the resting scale
                val degree = if (quietBreath) {
                    1.116f
                } else {
                    val x = (it.animatedValue as Int)
                    // The segments join without jumps: x=0 gives 1.116, x=1100 gives 1.092, x=1800
                    // gives 1.212, and x=3300 gives 1.116 again.
                    if (x <= 1100) {
                        x * -0.02399993f / 1100.0f + 1.116f
                    } else if (x <= 1800) {
                        (x - 1100.0f) * 0.119999886f / 700.0f + 1.0920001f
                    } else {
                        (x - 1800.0f) * -0.095999956f / 1500.0f + 1.212f
                    }
                }
                scaleX = degree
                scaleY = degree
            }

            breathAnimator.duration = BREATH_DURATION.toLong()
            breathAnimator.interpolator = LinearInterpolator()
            breathAnimator.addListener(BreathAnimatorListener(this@CenterView))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is still reported as consumed.
        event ?: return true
        StringDecoder.decode("") + event
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                touchDownTime = System.currentTimeMillis()

                // Breathing stops so the 100 ms press animation to 1.068 is not overwritten by
                // breath frames.
                if (!touchHeld) {
                    touchHeld = true
                    breathAnimator.cancel()
                    StringDecoder.decode("") + 1.0680001f
                    ViewCompat.animate(this).setDuration(100).scaleX(1.0680001f).start()
                    ViewCompat.animate(this).setDuration(100).scaleY(1.0680001f).start()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                StringDecoder.decode("")

                if (touchHeld) {
                    touchHeld = false
                    // The release animation waits for whatever remains of the 100 ms press
                    // animation. An up after 30 ms gives a delay of 70. An up after 150 ms gives
                    // -50, which falls back to 0. A delay of exactly 100 (release in the same
                    // millisecond) also becomes 0.
                    val delay = 100 - (System.currentTimeMillis() - touchDownTime)
                    postDelayed({
                        ViewCompat.animate(this).setDuration(100).scaleX(1.116f).start()
                        ViewCompat.animate(this).setDuration(100).scaleY(1.116f).start()
                    }, if (delay >= 1 && delay < 100) delay else 0)

                    // Clears any earlier pending restart, so only the latest release schedules
                    // one.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        // touchHeld is checked again when the restart fires, so a press during the
                        // 3100 ms wait keeps breathing off.
                        if (!touchHeld) {
                            startBreath()
                        }
                    }, 3100L)
                }

                // A tap counts only on ACTION_UP inside the view bounds and more than 1000 ms
                // after the last accepted tap. ACTION_CANCEL or a release outside the bounds
                // triggers no action. The callback runs 120 ms later.
                if (System.currentTimeMillis() - lastClickTime > 1000 && event.action == MotionEvent.ACTION_UP && event.x >= 0 && event.x <= width && event.y >= 0 && event.y <= height) {
                    lastClickTime = System.currentTimeMillis()
                    postDelayed({
                        actionListener?.onAction()
                    }, 120)
                }
            }
        }
        // Returning true for every event keeps the rest of each gesture coming to this view.
        return true
    }

    companion object {

        private val TAG = StringDecoder.decode("")

        const val BREATH_DURATION = 660

        const val CHANGE_COLOR_DURATION = 160
    }

    /**
     * The isStarted check keeps a running breath from being restarted midway.
     */
    fun startBreath() {
        if (!breathAnimator.isStarted) {
            breathAnimator.start()
        }
    }

    /**
     * The animated path runs a 160 ms 0-to-1 animator and passes each frame to
     * littleIcon.animateColor. The direct path sets the icon's current color and paint color, then
     * invalidates it. Text colors and hexagon images switch at once in both cases.
     */
    fun updateColorScheme(isRed: Boolean, animate: Boolean) {
        val targetColor = if (isRed) {
            littleIcon.redColor
        } else {
            littleIcon.greenColor
        }
        if (animate) {
            ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = CHANGE_COLOR_DURATION.toLong()
                interpolator = LinearInterpolator()
                addUpdateListener {
                    littleIcon.animateColor(targetColor, it)
                }
                start()
            }
        } else {
            littleIcon.currentColor = targetColor
            littleIcon.paint.color = targetColor
            littleIcon.postInvalidate()
        }
        if (isRed) {
            titleLabel.setTextColor(ContextCompat.getColor(context, R.color.main_scan_view_title_red))
            subtitleLabel.setTextColor(ContextCompat.getColor(context, R.color.main_scan_view_subtitle_red))
        } else {
            titleLabel.setTextColor(ContextCompat.getColor(context, R.color.main_scan_view_title_green))
            subtitleLabel.setTextColor(ContextCompat.getColor(context, R.color.main_scan_view_subtitle_green))
        }
        if (isRed) {
            backgroundUpImage.setImageResource(R.drawable.main_center_hexagon_red)
            backgroundImage.setImageResource(R.drawable.main_center_hexagon_red_up)
        } else {
            backgroundUpImage.setImageResource(R.drawable.main_center_hexagon_green)
            backgroundImage.setImageResource(R.drawable.main_center_hexagon_green_up)
        }
    }

    interface ActionListener {
        fun onAction()
    }

    interface BreathListener {
        fun onBreath()
    }
}
