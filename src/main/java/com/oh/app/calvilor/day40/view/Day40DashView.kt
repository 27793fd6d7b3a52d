/*
 * Draws one horizontal dashed stroke across the full width at the vertical center. The paint is
 * set up once in init with sizes scaled by screen density, and onDraw only reuses it.
 */
package com.oh.app.calvilor.day40.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import app.text.StringDecoder

class Day40DashView(context: Context, attr: AttributeSet?) : View(context, attr) {

    private val dashPaint = Paint()

    init {
        val density = context.resources.displayMetrics.density
        with(dashPaint) {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.parseColor(StringDecoder.decodeString(""))
            strokeWidth = 2f * density
            // The four intervals alternate dash and gap, each 2dp long, and the phase shifts the
            // pattern's start by 1dp; at density 3 every dash and gap is 6px and the pattern
            // starts 3px in.
            pathEffect = DashPathEffect(floatArrayOf(2f * density, 2f * density, 2f * density, 2f * density), 1f * density)
        }
    }

    // Horizontal dashed line through the vertical center
    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, dashPaint)
    }

}
