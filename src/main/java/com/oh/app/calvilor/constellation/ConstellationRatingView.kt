/*
 * Draws five evenly spaced circles across the view's width: circles below rating use the active
 * colour and the rest use the inactive colour.
 */
package com.oh.app.calvilor.constellation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.oh.app.R

// A row of five dots, the first `rating` of them filled.
class ConstellationRatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var rating = 0
        set(value) {
            // Out-of-range values are clamped, so 7 becomes 5 and -1 becomes 0, and the view
            // redraws at once.
            field = value.coerceIn(0, MAX_RATING)
            invalidate()
        }

    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.extreme_level_tab_line_yellow)
    }
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.aqi_map_item_bg)
    }

    override fun onDraw(canvas: Canvas) {
        // Each dot gets a fifth of the width. At 200 by 30 pixels, step is 40 and radius is
        // min(40, 30) / 2 * 0.8 = 12, and the centres fall at 20, 60, 100, 140 and 180.
        val step = width / MAX_RATING.toFloat()
        val radius = minOf(step, height.toFloat()) / 2f * 0.8f
        for (i in 0 until MAX_RATING) {
            canvas.drawCircle(step * i + step / 2f, height / 2f, radius, if (i < rating) activePaint else inactivePaint)
        }
    }

    companion object {
        private const val MAX_RATING = 5
    }
}
