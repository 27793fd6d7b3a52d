/*
 * Draws up to three white rings, each an outline of one fixed closed shape, that grow out from the
 * view centre while they fade in and then out. onSizeChanged scales the shape into basePath and
 * works out the ring thickness. Three ValueAnimators, with start delays of 0, 460 and 920 ms, each
 * drive one ring through a companion update function. That function sets the ring's alpha,
 * rebuilds its path from basePath and invalidates. onDraw paints each ring whose alpha is above
 * zero with the one shared paint.
 */
package com.oh.app.modules.clean.center.clean

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.hj.abc.DisplayUtil
import com.hj.abc.FirstRingAnimatorListener
import com.hj.abc.SecondRingAnimatorListener
import com.hj.abc.ThirdRingAnimatorListener

class RippleView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Per-ring alpha from mapToAlpha, in the range 0 to 89. onDraw skips any ring at zero.
     */
    private var thirdRingAlpha = 0
    private var firstRingAlpha = 0
    private var secondRingAlpha = 0
    private var reservedAlpha = 0

    private val basePath = Path()
    private val paint = Paint()

    private val innerPath = Path()

    private val matrix = Matrix()

    /**
     * Gap between the outer and inner scale factors, which gives each ring its thickness. The
     * value 0.01 is used only until the first onSizeChanged replaces it.
     */
    private var baseScale = 0.01F

    private val firstRingPath = Path()
    private val secondRingPath = Path()
    private val thirdRingPath = Path()

    private lateinit var firstAnimator: ValueAnimator
    private lateinit var secondAnimator: ValueAnimator
    private lateinit var thirdAnimator: ValueAnimator


    init {

        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.alpha = 0
        paint.style = Paint.Style.FILL


        // The int runs from 0 to 5900 over 1200 ms at a linear rate, and mapToAlpha reads it on
        // that 5900 scale. Alpha rises over the first 2400 and falls over the last 3500.
        firstAnimator = ValueAnimator.ofInt(0, 2400 + 3500)
        firstAnimator.duration = 1200
        firstAnimator.startDelay = 0
        firstAnimator.interpolator = LinearInterpolator()

        firstAnimator.addUpdateListener {
            updateFirstRing(this, it)
        }

        firstAnimator.addListener(FirstRingAnimatorListener(this))

        secondAnimator = ValueAnimator.ofInt(0, 2400 + 3500)
        secondAnimator.duration = 1200
        // The 460 and 920 ms delays space the second and third rings out behind the first.
        secondAnimator.startDelay = 460
        secondAnimator.interpolator = LinearInterpolator()

        secondAnimator.addUpdateListener {
            updateSecondRing(this, it)
        }

        secondAnimator.addListener(SecondRingAnimatorListener(this))

        thirdAnimator = ValueAnimator.ofInt(0, 2400 + 3500)
        thirdAnimator.duration = 1200
        thirdAnimator.startDelay = 920
        thirdAnimator.interpolator = LinearInterpolator()

        thirdAnimator.addUpdateListener {
            updateThirdRing(this, it)

        }
        thirdAnimator.addListener(ThirdRingAnimatorListener(this))


    }


    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }

        // paint.alpha is set before every drawPath because all three rings share one paint.
        if (firstRingAlpha > 0) {
            paint.alpha = firstRingAlpha
            canvas.drawPath(firstRingPath, paint)
        }

        if (secondRingAlpha > 0) {
            paint.alpha = secondRingAlpha
            canvas.drawPath(secondRingPath, paint)
        }

        if (thirdRingAlpha > 0) {
            paint.alpha = thirdRingAlpha
            canvas.drawPath(thirdRingPath, paint)
        }


    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuild from scratch so an earlier size does not stay in the path
        basePath.reset()
        basePath.moveTo(324.8F, 7.7F)
        basePath.lineTo(586.7F, 158.9F)
        basePath.cubicTo(599.4F, 166.2F, 607.2F, 179.8F, 607.2F, 194.4F)
        basePath.lineTo(607.2F, 496.5F)
        basePath.cubicTo(607.2F, 511.2F, 599.4F, 524.7F, 586.7F, 532.0F)
        basePath.lineTo(324.8F, 683.3F)
        basePath.cubicTo(312.3F, 690.5F, 296.8F, 690.5F, 284.3F, 683.3F)
        basePath.lineTo(22.3F, 532.1F)
        basePath.cubicTo(9.6F, 524.8F, 1.8F, 511.2F, 1.8F, 496.6F)
        basePath.lineTo(1.8F, 194.4F)
        basePath.cubicTo(1.8F, 179.7F, 9.6F, 166.2F, 22.3F, 158.9F)
        basePath.lineTo(284.2F, 7.7F)
        basePath.cubicTo(296.8F, 0.5F, 312.2F, 0.5F, 324.8F, 7.7F)
        basePath.close()
        val matrix = Matrix()
        // The factor is w/609 times about 0.5905. On a 1000-pixel-wide view that is about 0.97, so
        // the 609-unit shape spans about 590 pixels, and dx and dy centre it.
        val base = w.toFloat() / 609.0F * 0.84360003F * 0.7F
        matrix.setScale(base, base)
        val dx = w.toFloat() / 2.0F - base * 609.0F / 2.0F
        val dy = h.toFloat() / 2.0F - base * 691.0F / 2.0F
        matrix.postTranslate(dx, dy)
        basePath.transform(matrix)

        // Thickness as a scale difference: baseWidth divided by half the view width. With 5.1 px
        // and w equal to 1000, this gives 0.0102.
        baseScale = baseWidth / (w.toFloat() / 2.0F)
    }


    private fun buildRingPath(animatedFraction: Float, path: Path) {
        // The scale grows linearly from about 0.934 at fraction 0 to about 1.869 at fraction 1,
        // pivoting on the view centre.
        val base = animatedFraction * 0.9342859F + 0.9342859F
        matrix.setScale(base, base, width / 2.0F, height / 2.0F)
        // Transforming into a destination overwrites path, so this call replaces the previous
        // frame's ring before the inner contour is added.
        basePath.transform(matrix, path)
        matrix.setScale(base - baseScale, base - baseScale, width / 2.0F, height / 2.0F)
        basePath.transform(matrix, innerPath)
        // With EVEN_ODD, the area inside both contours stays unfilled, which leaves only the band
        // between them.
        path.fillType = Path.FillType.EVEN_ODD
        path.addPath(innerPath)
    }

    private fun mapToAlpha(mills: Int): Int {
        // Triangle ramp: 1200 gives 44, 2400 gives the peak of 89, 4150 gives 44, and 5900 gives
        // 0.
        return if (mills <= 2400) (89 * (mills / 2400.0F)).toInt() else (89 * (1 - (mills - 2400.0F) / 3500.0F)).toInt()
    }


    companion object {


        private val label: String = ""
        private val baseWidth: Float = DisplayUtil.dpToPx(1.7F)

        /**
         * The alpha comes from the Int value and the scale from animatedFraction. Both belong to
         * the same linear animator, so the fade and the growth stay in step.
         */
        fun updateSecondRing(rippleView: RippleView, animation: ValueAnimator) {
            val mills = animation.animatedValue as Int
            rippleView.secondRingAlpha = rippleView.mapToAlpha(mills)
            rippleView.buildRingPath(animation.animatedFraction, rippleView.secondRingPath)
            rippleView.invalidate()
        }

        fun updateFirstRing(rippleView: RippleView, animation: ValueAnimator) {
            val mills = animation.animatedValue as Int
            rippleView.firstRingAlpha = rippleView.mapToAlpha(mills)
            rippleView.buildRingPath(animation.animatedFraction, rippleView.firstRingPath)
            rippleView.invalidate()
        }

        fun updateThirdRing(rippleView: RippleView, animation: ValueAnimator) {
            val mills = animation.animatedValue as Int
            rippleView.thirdRingAlpha = rippleView.mapToAlpha(mills)
            rippleView.buildRingPath(animation.animatedFraction, rippleView.thirdRingPath)
            rippleView.invalidate()
        }
    }


}
