/*
 * Draws an air-quality gauge as six arc segments spanning 270 degrees, overlaying a second paint
 * on the share given by progress. setProgresColor sets progress and the overlay colour from an AQI
 * string and redraws, while onSizeChanged sizes the stroke and the square arc bounds that onDraw
 * uses.
 */
package com.oh.app.calvilor.aqi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.text.StringDecoder
import app.ui.helpers.AqiLevelHelper
import kotlin.math.min

class AqiBoardView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val basePaint = Paint()
    private val progressPaint = Paint()
    private val arcBounds = RectF()

    /**
     * Fraction of the 270 degree sweep to fill; the default 0.3 fills 81 degrees until
     * setProgresColor replaces it.
     */
    var progress = 0.3f

    init {
        basePaint.isAntiAlias = true
        basePaint.style = Paint.Style.STROKE
        basePaint.color = Color.parseColor(StringDecoder.decodeString(""))

        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = Color.parseColor(StringDecoder.decodeString(""))
    }

    override fun onDraw(canvas: Canvas) {
        // Segmented 270° gauge starting at 135°; the progress paint covers the filled share.
        var baseStart = 0f
        // Segments are 40.83 degrees long and start 45.83 degrees apart, so starts run 0, 45.8,
        // 91.7, 137.5, 183.3, 229.2 and the loop stops at 275; six segments plus five 5 degree
        // gaps total exactly 270, beginning at 135, lower left in Android's clockwise angles.
        while (baseStart < 270) {
            canvas?.drawArc(arcBounds, baseStart + 135f, 40.833332f, false, basePaint)
            // Filled degrees left at this segment's start: with progress 0.3 the first segment
            // gets 81 and is drawn full, the second gets 35.2 and is drawn partly, and later ones
            // go negative and are skipped.
            val gap = progress * 270 - baseStart
            if (gap >= 40.833332f) {
                canvas?.drawArc(arcBounds, baseStart + 135f, 40.833332f, false, progressPaint)
            } else if (gap > 0) {
                canvas?.drawArc(arcBounds, baseStart + 135f, gap, false, progressPaint)
            }

            baseStart += 45.833332f
        }
    }

    // Progress and colour of the gauge from the raw AQI value.
    fun setProgresColor(aqi: String) {
        progress = AqiLevelHelper.toProgress(aqi)
        progressPaint.color = AqiLevelHelper.getAqiColor(AqiLevelHelper.getAqiLevel(aqi))
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val strokeWidth = context.resources.displayMetrics.density * 20
        basePaint.strokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth

        // Subtracting the stroke keeps half a stroke on each side inside the view; for example 300
        // by 200 at density 2 gives a 40 px stroke, diameter 160 and bounds 70, 20, 230, 180.
        val diameter = min(w, h) - strokeWidth
        val offsetX = (w - diameter) / 2f
        val offsetY = (h - diameter) / 2f
        arcBounds[offsetX, offsetY, w - offsetX] = h - offsetY
    }
}
