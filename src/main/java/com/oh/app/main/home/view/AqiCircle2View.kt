/*
 * Draws a half-circle gauge: a 180° track arc and, over it, a progress arc sweeping progress times
 * 180°, both with round caps. Size changes set a 6 dp stroke and place a circle whose upper half
 * fills the view height. Progress and both paints are public so callers can restyle them.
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

class AqiCircle2View(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val arcBounds = RectF()
    val trackPaint = Paint()
    val progressPaint = Paint()
    /**
     * Assigning progress does not call invalidate(), so the new sweep shows on the next redraw.
     */
    var progress = 0.3f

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
        // Starting at 180° (9 o'clock) and sweeping clockwise runs over the top to 3 o'clock.
        canvas?.drawArc(arcBounds, 180f, 180f, false, trackPaint)
        canvas?.drawArc(arcBounds, 180f, progress * 180f, false, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val density = context.resources.displayMetrics.density
        val strokeWidth = 6f * density
        trackPaint.strokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        val diameter = h.toFloat() - strokeWidth
        val left = (w - 2 * diameter) / 2f
        val top = (h - 2 * diameter) / 2f
        // The rect is 2*diameter on each side, centred horizontally, with its centre at (h +
        // diameter) / 2; with h=100, w=300 and density 1, diameter is 94 and the bounds run
        // 56..244 by 3..191, so the stroke touches the top and the arc ends on the bottom edge.
        arcBounds.set(left, top + diameter / 2f, w - left, h - top + diameter / 2f)
    }
}
