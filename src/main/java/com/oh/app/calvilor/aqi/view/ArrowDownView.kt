/*
 * Draws a filled downward triangle whose top edge spans the view's width and whose apex sits at
 * the bottom centre; the path is rebuilt on each size change and setShapeFillColor recolours it,
 * as MapMarkerView does for its arrow.
 */
package com.oh.app.calvilor.aqi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import app.text.StringDecoder

class ArrowDownView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val arrowPath = Path()
    private val fillPaint = Paint()

    init {
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = Color.parseColor(StringDecoder.decodeString(""))
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.drawPath(arrowPath, fillPaint)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        with(arrowPath) {
            // Clearing the old outline first keeps a resize from adding a second triangle to the
            // same path.
            reset()
            moveTo(0f, 0f)
            lineTo(w.toFloat(), 0f)
            lineTo(w / 2f, h.toFloat())
            close()
        }
    }

    /**
     * Only the fill colour changes before the redraw; the path stays as last built.
     */
    fun setShapeFillColor(@ColorInt color: Int) {
        fillPaint.color = color
        invalidate()
    }
}
