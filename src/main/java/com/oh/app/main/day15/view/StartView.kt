/*
 * Draws a six-pointed outline star centred in the view. onSizeChanged builds one segment into the
 * shared path: a small curved tip at the top followed by a straight edge. onDraw strokes that same
 * path six times, turning the canvas 60 degrees about the centre each time. setActive only swaps
 * the paint colour and redraws; until the first size change the path is empty, so nothing is
 * drawn.
 */
package com.oh.app.main.day15.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.text.StringDecoder
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.tan

class StartView(context: Context, attrs:AttributeSet) : View(context,attrs) {

    private val path = Path()
    private val paint = Paint()

    init {
        val density = context.resources.displayMetrics.density
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor(StringDecoder.decode(""))
        // A 1dp stroke, matched by the 1dp inset used in onSizeChanged.
        paint.strokeWidth = density * 1f
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        // 同一段路径每次绕中心旋转60度，共绘制6次
        for (i in 0 until 6) {
            // save/restore keeps each rotation absolute; without it the angles would pile up as 0,
            // 60, 180, 360 and so on instead of stepping by 60.
            canvas.save()
            canvas.rotate(60f*i, width/2f, height/2f)
            canvas.drawPath(path, paint)
            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val density = resources.displayMetrics.density

        val cx = w/2f
        val cy = h/2f
        val radius = min(cx, cy)  // 外接圆半径
        // Pulls the segment 1dp inside the circle, so the curve's tip, whose control point sits on
        // the circle, stays in view.
        val inset = radius - density * 1f
        // halfTop works out to tan(30°)·(radius − inset). For example, w = h = 200 and density = 2
        // give radius 100, inset 98 and halfTop ≈ 1.15.
        val angle = atan(tan(PI / 6) * (radius - inset) / inset)
        // 顶部弧线端点到竖直中线的距离
        val halfTop = tan(angle).toFloat() * inset
        // 侧边终点相对中心的坐标
        val sideAngle = angle + PI / 3
        // With the same numbers the side point is about (185.4, 148.0), roughly 120° clockwise
        // from the top. That puts it near where the copy rotated by 120° begins its curve, so the
        // edges chain into a star.
        val sideX = sin(sideAngle).toFloat() * inset
        val sideY = cos(sideAngle).toFloat() * inset

        path.reset()
        val topY = cy - inset
        path.moveTo(cx - halfTop, topY)
        path.quadTo(cx, cy - radius, halfTop + cx, topY)
        path.lineTo(cx + sideX, cy + sideY)
    }

    fun setActive(active: Boolean) {
        if (active) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        } else {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        }
        invalidate()
    }
}
