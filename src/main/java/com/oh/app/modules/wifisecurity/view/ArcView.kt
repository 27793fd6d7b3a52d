/*
 * Draws a gauge of two arcs sharing one oval: a fixed 270° track, and a progress arc on top whose
 * sweep is animated. setAngle runs a linear ValueAnimator from the last settled angle to the
 * target. Each frame writes sweepAngle, redraws and reports the sweep to the listener. The
 * animating flag makes unforced calls do nothing while an animation runs, and angle only takes the
 * target when the animation ends.
 */
package com.oh.app.modules.wifisecurity.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.display.DensityUtils
import app.text.StringDecoder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

class ArcView(context: Context, attrs: AttributeSet): View(context, attrs) {
    private var angleProgressListener: ((Float)->Unit)? = null
    private var angle = 0F
    private var sweepAngle: Float = 0F
    /**
     * Colors come from decoded strings parsed by Color.parseColor. The track stroke (18dp) is 4dp
     * wider than the progress stroke (14dp) on the same path, so 2dp of track shows on each side
     * of the progress arc.
     */
    private val trackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(StringDecoder.decode(""))
        strokeWidth = DensityUtils.dpToPx(18f)
        style = Paint.Style.STROKE
    }

    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(StringDecoder.decode(""))
        strokeWidth = DensityUtils.dpToPx(14f)
        style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both arcs share bounds inset 24dp on the left, top and right, but the bottom is height
        // minus 60 raw pixels, not dp. Angles start at 134°, clockwise from 3 o'clock, so a
        // sweepAngle of 270 fills the whole track.
        canvas.drawArc(DensityUtils.dpToPx(24f), DensityUtils.dpToPx(24f), width - DensityUtils.dpToPx(24f), height - 60f, 134f, 270f, false, trackPaint)
        canvas.drawArc(DensityUtils.dpToPx(24f), DensityUtils.dpToPx(24f), width - DensityUtils.dpToPx(24f), height - 60f, 134f, sweepAngle, false, progressPaint)
    }

    fun setAngleProgressListener(listener: (Float) -> Unit) {
        angleProgressListener = listener
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
    }

    private var animating = AtomicBoolean(false)
    /**
     * Degrees per millisecond, so a move from 0 to 270 takes 270 / 0.3 = 900 ms, and a move back
     * from 270 to 90 takes 600 ms.
     */
    private var angleSpeed = 0.3f // degree/1ms
    fun setAngle(targetAngle: Float, force: Boolean) {
        if (force || !animating.get()) {
            if (targetAngle != angle) {
                val animator = ValueAnimator.ofFloat(angle, targetAngle).apply {
                    val diff = targetAngle - angle
                    duration = (abs(diff) / angleSpeed).toLong()
                    interpolator = LinearInterpolator()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            animating.set(true)
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // The next setAngle call animates from here, not from the last drawn
                            // sweep.
                            angle = targetAngle
                            animating.set(false)
                        }
                    })
                    addUpdateListener {
                        sweepAngle = it.animatedValue as Float
                        invalidate()
                        angleProgressListener?.invoke(sweepAngle)
                    }
                }
                animator.start()
            }
        }
    }
}
