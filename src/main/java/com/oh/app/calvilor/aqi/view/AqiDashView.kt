/*
 * Draws one dashed horizontal line across the full width at half the view's height, 1 dp thick
 * with 4 dp dashes and 4 dp gaps, converted to pixels once from the display density.
 */
package com.oh.app.calvilor.aqi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.text.StringDecoder

class AqiDashView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val dashPaint = Paint()

    init {
        val density = context.resources.displayMetrics.density

        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        dashPaint.color = Color.parseColor(StringDecoder.decodeString(""))
        dashPaint.strokeWidth = density * 1f
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(4 * density, 4 * density), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, dashPaint)
    }
}
