/*
 * Draws a gauge as two round-capped stroked arcs: a full 270° track and, over it, a progress arc
 * whose sweep is progress times 270°, so the default 0.3 fills 81°. onSizeChanged sets both stroke
 * widths and the square bounds that onDraw then uses.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.text.StringDecoder
import kotlin.math.min

class AqiCircle1View(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val arcBounds = RectF()
    private val trackPaint = Paint()
    private val progressPaint = Paint()
    private var progress = 0.3f

    init {
        trackPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.parseColor(StringDecoder.decode(""))
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        progressPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.parseColor(StringDecoder.decode(""))
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Android measures angles clockwise from 3 o'clock, so starting at 135° and sweeping 270°
        // runs from the lower left over the top to the lower right, leaving the gap at the bottom.
        canvas?.drawArc(arcBounds, 135f, 270f, false, trackPaint)
        canvas?.drawArc(arcBounds, 135f, progress * 270f, false, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val density = context.resources.displayMetrics.density
        val strokeWidth = 4f * density
        trackPaint.strokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        // Shrinking by one stroke width keeps half the stroke inside each edge; with w=200, h=100
        // and density 2 the stroke is 8 and size is 92, so the bounds run 54..146 across and 4..96
        // down.
        val size = min(w, h) - strokeWidth
        val left = (w - size) / 2f
        val top = (h - size) / 2f
        arcBounds.set(left, top, w - left, h - top)
    }
}
