/*
 * Shows three arrow images whose transparency pulses forever. Each arrow has its own one-second,
 * linear, infinitely repeating ValueAnimator, and all three start in init. The keyframes are
 * staggered so the brightest arrow moves from one to the next.
 */
package com.oh.app.main.home.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import com.hj.abc.LayoutRadarArrowBinding

class RadarArrowView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    val binding = LayoutRadarArrowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Starting alphas equal each animator's first keyframe, so nothing jumps when the
        // animations begin.
        binding.ivArrow1.alpha = 1f / 4
        binding.ivArrow2.alpha = 2f / 4
        binding.ivArrow3.alpha = 4f / 4

        val alphaAnim1 = ValueAnimator.ofFloat(1f / 4, 4f / 4, 1f / 4).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                binding.ivArrow1.alpha = it.animatedValue as Float
            }
            start()
        }

        // Keyframes go from 0.5 to 1, then 0.25, and back to 0.5. Because it ends where it starts,
        // each repeat joins smoothly.
        val alphaAnim2 = ValueAnimator.ofFloat(2f / 4, 4f / 4, 1f / 4, 2f / 4).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                binding.ivArrow2.alpha = it.animatedValue as Float
            }
            start()
        }

        // Runs opposite to arrow 1: bright when arrow 1 is dim and dim at its midpoint.
        val alphaAnim3 = ValueAnimator.ofFloat(4f / 4, 1f / 4, 4f / 4).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                binding.ivArrow3.alpha = it.animatedValue as Float
            }
            start()
        }
    }
}
