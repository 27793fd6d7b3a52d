package com.oh.app.calvilor.day40.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import app.text.StringDecoder

class Day40LineView(context: Context, attr: AttributeSet?) : View(context, attr) {

    var firstValue: Int? = null
    var secondValue: Int? = null
    var progressFirst = 0f
    var progressSecond = 0f
    var progressThird = 0f

    private var halfHeight = 0f
    private var halfWidth = 0f
    private var circleRadius = 0f

    private var drawCircle = false
    fun setDrawCircle(draw: Boolean) {
        drawCircle = draw
        invalidate()
    }

    private val fillPaint = Paint()
    private val strokePaint = Paint()

    var showFirst = true
    var showSecond = true

    val path = Path()

    init {
        val density = context.resources.displayMetrics.density
        circleRadius = 2f * density
        val color = Color.parseColor(StringDecoder.decodeString(""))
        with(fillPaint) {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color = Color.WHITE
        }
        with(strokePaint) {
            isAntiAlias = true
            style = Paint.Style.STROKE
            this.color = color
            strokeWidth = 1f * density
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }

        // Progress values map to heights measured from the bottom of the view
        val pointFirst = halfHeight * 2f * (1f - progressFirst)
        val pointSecond = halfHeight * 2f * (1f - progressSecond)
        val pointThid = halfHeight * 2f * (1f - progressThird)


        // Curve from the previous cell's center to this cell's center
        firstValue?.also {
            if (!showFirst) return@also
            path.reset()
            path.moveTo(-halfWidth, pointFirst)
            path.cubicTo(width * 0.333f - halfWidth, pointFirst, width * 0.667f - halfWidth, pointSecond, halfWidth, pointSecond)
            canvas.drawPath(path, strokePaint)

        }

        // Curve from this cell's center to the next cell's center
        secondValue?.also {
            if (!showSecond) return@also
            path.reset()
            path.moveTo(halfWidth, pointSecond)
            path.cubicTo(width * 0.333f + halfWidth, pointSecond, width * 0.667f + halfWidth, pointThid, halfWidth * 3f, pointThid)
            canvas.drawPath(path, strokePaint)
        }

        if (drawCircle) {
            canvas.drawCircle(halfWidth, pointSecond, circleRadius, fillPaint)
            canvas.drawCircle(halfWidth, pointSecond, circleRadius, strokePaint)
        }

    }

    // The previous, this and the next day's values between the lowest and highest of all days: they span the
    // middle half of the view, as the table's side labels (a sixth of the range inside each end) mark it
    fun setValue(maxValue: Int, minValue: Int, previous: Int, current: Int, next: Int) {
        firstValue = previous
        secondValue = next
        progressFirst = progressOf(previous, minValue, maxValue)
        progressSecond = progressOf(current, minValue, maxValue)
        progressThird = progressOf(next, minValue, maxValue)
        invalidate()
    }

    private fun progressOf(value: Int, minValue: Int, maxValue: Int): Float =
        if (maxValue > minValue) 0.25f + 0.5f * (value - minValue) / (maxValue - minValue) else 0.5f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        halfWidth = w / 2f
        halfHeight = h / 2f
    }


}
