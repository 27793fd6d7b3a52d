/*
 * Text label drawn inside a rounded pill outline: onSizeChanged builds the outline from two half
 * circles joined by straight top and bottom lines, and onDraw strokes it before the text. The
 * colour set through setCornerFillColor or cornerFillColor goes to the outline stroke; the inside
 * is not filled.
 */
package com.oh.app.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import app.text.StringDecoder

class CircleCornerLabel(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var strokeWidth = 1 * context.resources.displayMetrics.density

    private val borderPaint = Paint()
    private val outlinePath = Path()
    private val leftArcRect = RectF()
    private val rightArcRect = RectF()

    init {
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = strokeWidth
        borderPaint.color = Color.parseColor(StringDecoder.decodeString(""))
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.drawPath(outlinePath, borderPaint)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)

        // The arcs span the full height less one stroke, inset by half a stroke so the line stays
        // within the view; at density 1 a 100 by 30 label gives a left rect from 0.5 to 29.5 and a
        // right rect from 70.5 to 99.5.
        val diameter = height - strokeWidth
        val offset = strokeWidth / 2
        leftArcRect[offset, offset, offset + diameter] = height - offset
        rightArcRect[width - diameter - offset, offset, width - offset] = height - offset

        with(outlinePath) {
            reset()
            // The left arc runs from the bottom through the left side to the top, the line meets
            // the right arc's top at its centre x, 85 in that example, and the last line returns
            // along the bottom to the left arc's start.
            addArc(leftArcRect, 90f, 180f)
            lineTo(width - diameter / 2 - offset, offset)
            addArc(rightArcRect, -90f, 180f)
            lineTo(diameter / 2 + offset, height - offset)
        }
    }

    var cornerFillColor: Int
        get() = borderPaint.color
        /**
         * The setter gets its own JVM name so it does not clash with the explicit
         * setCornerFillColor method taking the same Int.
         */
        @JvmName("assignCornerFillColor") set(value) = setCornerFillColor(value)

    fun setCornerFillColor(@ColorInt color: Int) {
        borderPaint.color = color
        invalidate()
    }
}
