/*
 * Draws one point of an air-quality curve: a dot at a height set by midRatio, plus optional cubic
 * curves toward heights set by leftRatio and rightRatio. Each curve runs from the view centre to a
 * point half a view width outside the view, on the left or right. onSizeChanged stores the half
 * sizes that onDraw needs, and each side can be drawn solid or dashed.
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
import androidx.core.content.ContextCompat as ColorCompat
import com.oh.app.R

class BeautyAqiLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private val dashPaint = Paint()
    private val path = Path()
    private var radius: Float
    private var centerX: Float = 0f
    private var halfHeight: Float = 0f

    /**
     * Ratios map to y as height * (1 - ratio), so 0 is the bottom edge and 1 the top; with a
     * height of 100, a ratio of 0.3 gives y=70.
     */
    private var leftRatio = 0f
    private var midRatio = 0f
    private var rightRatio = 0f

    private var leftDashed = false
    private var rightDashed = false
    /**
     * Any non-zero value draws that side's curve.
     */
    private var showLeftWave = 0
    private var showRightWave = 0

    init {
        val screenDensity = context.resources.displayMetrics.density

        radius = 3 * screenDensity

        strokePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = ColorCompat.getColor(context, R.color.primary_color)
            strokeWidth = 1 * screenDensity
        }

        dashPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = ColorCompat.getColor(context, R.color.primary_color)
            strokeWidth = 1 * screenDensity
            pathEffect = DashPathEffect(floatArrayOf(2 * screenDensity, 2 * screenDensity, 2 * screenDensity, 2 * screenDensity), 1 * screenDensity)
        }

        fillPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return

        val leftY = halfHeight * 2 * (1 - leftRatio)
        val midY = halfHeight * 2 * (1 - midRatio)
        val rightY = halfHeight * 2 * (1 - rightRatio)

        if (showLeftWave != 0) {
            path.reset()
            path.moveTo(-centerX * 1.0f, leftY)
            // With width 200, centerX is 100, so the curve runs from x=-100 to x=100. Its control
            // points sit at about -33 (at leftY) and 33 (at midY), which makes it leave flat and
            // arrive flat.
            path.cubicTo(width * 0.333f - centerX, leftY, width * 0.667f - centerX, midY, centerX, midY)

            if (leftDashed) {
                canvas.drawPath(path, dashPaint)
            } else {
                canvas.drawPath(path, strokePaint)
            }
        }

        if (showRightWave != 0) {
            path.reset()
            path.moveTo(centerX, midY)
            path.cubicTo(width * 0.333f + centerX, midY, width * 0.667f + centerX, rightY, centerX * 3.0f, rightY)

            if (rightDashed) {
                canvas.drawPath(path, dashPaint)
            } else {
                canvas.drawPath(path, strokePaint)
            }
        }

        // Drawn after the curves so the dot covers the point where they meet; the fill goes first
        // so the outline stays visible.
        canvas.drawCircle(centerX, midY, radius, fillPaint)
        canvas.drawCircle(centerX, midY, radius, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2.0f
        halfHeight = h / 2.0f
    }
}
