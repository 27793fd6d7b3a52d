/*
 * Draws a translucent white band, half the button wide, whose right edge runs from 0 to 1.5 widths
 * over 1.2 s per sweep; a flashX of -1 means no band. startFlash clears any old animator through
 * isBeating, then builds and starts a new one. Setting isBeating to false, from stopFlash or at
 * the animator's end, cancels the animator and removes the band.
 */
package com.oh.app.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

/**
 * A button that a light band sweeps across, repeatCount times more after the first sweep, while it is beating.
 */
class FlashButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    /**
     * The default, INFINITE, keeps sweeping until stopFlash. The value is read only when
     * startFlash builds the animator.
     */
    var repeatCount = ValueAnimator.INFINITE

    private val flashPaint = Paint().apply { color = 0x66FFFFFF }
    private var flashX = -1f
    private var animator: ValueAnimator? = null

    var isBeating = false
        set(value) {
            field = value
            if (!value) {
                animator?.cancel()
                animator = null
                flashX = -1f
                invalidate()
            }
        }

    fun startFlash() {
        // The false step cancels and drops any running animator before the new one is stored.
        isBeating = false
        isBeating = true
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200L
            repeatCount = this@FlashButton.repeatCount
            addUpdateListener {
                flashX = (it.animatedValue as Float) * width * 1.5f
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The identity check lets only the current animator's end clear the state, not
                    // the end of one that startFlash has already replaced.
                    if (animator === animation) isBeating = false
                }
            })
            start()
        }
    }

    fun stopFlash() {
        isBeating = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (flashX >= 0f) {
            // Left edge at flashX minus half the width, so the band enters from the left and is
            // fully past the right edge at 1.5 widths.
            canvas.drawRect(flashX - width / 2f, 0f, flashX, height.toFloat(), flashPaint)
        }
    }
}
