/*
 * Draws a single marker dot: a blue filled circle with a white 1dp outline. It is sized in
 * density-independent units and placed from the view size stored in onSizeChanged.
 */
package com.oh.app.main.aqi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class AqiLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private val dashPaint = Paint()
    private val path = Path()
    private var radius: Float
    private var centerX: Float = 0f
    private var centerY: Float = 0f

    init {
        val screenDensity = context.resources.displayMetrics.density

        // The radius is 3dp, so on a density-2.0 screen it is 6px and the stroke widths below are
        // 2px.
        radius = 3 * screenDensity

        strokePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = 1 * screenDensity
        }

        dashPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = 1 * screenDensity
            pathEffect = DashPathEffect(floatArrayOf(2 * screenDensity, 2 * screenDensity, 2 * screenDensity, 2 * screenDensity), 1 * screenDensity)
        }

        fillPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.BLUE
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return

        // The centre sits at full height, not mid-height: a 40px-tall view puts it at y=40, on the
        // bottom edge. Fill is drawn before the stroke so the outline stays on top.
        canvas.drawCircle(centerX, centerY * 2 * 1.0f, radius, fillPaint)
        canvas.drawCircle(centerX, centerY * 2 * 1.0f, radius, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2.0f
        centerY = h / 2.0f
    }
}
