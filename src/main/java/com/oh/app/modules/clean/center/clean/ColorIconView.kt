/*
 * Draws one filled vector icon whose colour can be faded toward a target colour by an outside
 * ValueAnimator. onSizeChanged rebuilds the outline from fixed coordinates in a 96-unit design box
 * and scales it to the view, so onDraw only replays the cached path with the shared paint. Colour
 * changes go through the companion animateColor, which updates currentColor and the paint together
 * and asks for a redraw. The icon starts out in the green resource colour.
 */
package com.oh.app.modules.clean.center.clean

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat as ResourceCompat
import com.oh.app.R

class ColorIconView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val iconPath: Path = Path()
    private val paint: Paint = Paint()
    private val colorEvaluator = ArgbEvaluator()
    private var redColor = ResourceCompat.getColor(context, R.color.main_scan_view_background_top_red)
    private val greenColor = ResourceCompat.getColor(context, R.color.main_scan_view_background_top_green)
    /**
     * Colour last applied to the paint. animateColor reads it as the start of each blend and then
     * overwrites it, so it must stay equal to paint.color.
     */
    private var currentColor = greenColor


    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = currentColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.drawPath(iconPath, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val cw = w.toFloat()
        val ch = h.toFloat()
        // Rebuild from scratch so an earlier size does not stay in the path
        iconPath.reset()
        // Coordinates from here on are in a 96 by 96 design space. The path holds two contours,
        // and with FILL style the first one, which has no close(), is filled as if it were closed
        // back to its start.
        iconPath.moveTo(80.9F, 41.9F)
        iconPath.cubicTo(82.3F, 41.9F, 83.3F, 42.1F, 83.9F, 42.5F)
        iconPath.cubicTo(84.5F, 42.9F, 84.9F, 43.7F, 85.2F, 44.8F)

        iconPath.cubicTo(83.1F, 55.5F, 82.7F, 63.1F, 83.9F, 67.9F)
        iconPath.cubicTo(85.2F, 72.6F, 89.2F, 78.2F, 96.0F, 84.8F)
        iconPath.cubicTo(95.5F, 86.3F, 94.5F, 87.7F, 92.9F, 88.9F)

        iconPath.cubicTo(90.6F, 90.7F, 89.3F, 91.7F, 86.7F, 92.0F)
        iconPath.cubicTo(85.0F, 92.2F, 80.8F, 92.2F, 74.2F, 92.0F)

        iconPath.cubicTo(72.5F, 90.1F, 71.4F, 88.2F, 70.8F, 86.2F)
        iconPath.cubicTo(70.2F, 84.2F, 69.8F, 81.0F, 69.6F, 76.6F)
        iconPath.cubicTo(68.9F, 79.6F, 68.7F, 82.5F, 69.0F, 85.5F)
        iconPath.cubicTo(69.2F, 88.5F, 69.8F, 90.7F, 70.8F, 92.1F)
        iconPath.lineTo(70.8F, 92.1F)
        iconPath.lineTo(21.0F, 92.1F)

        iconPath.cubicTo(18.5F, 88.2F, 17.0F, 84.3F, 16.4F, 80.4F)
        iconPath.cubicTo(15.8F, 76.5F, 16.0F, 72.0F, 17.1F, 67.1F)
        iconPath.cubicTo(15.2F, 70.9F, 14.2F, 74.8F, 14.1F, 78.6F)
        iconPath.cubicTo(14.0F, 82.4F, 14.8F, 86.9F, 16.4F, 92.1F)
        iconPath.lineTo(16.4F, 92.1F)

        iconPath.lineTo(0.9F, 92.1F)
        iconPath.cubicTo(-0.8F, 86.6F, -0.1F, 79.1F, 3.1F, 69.7F)
        iconPath.cubicTo(5.9F, 61.3F, 10.6F, 53.1F, 17.1F, 45.1F)
        iconPath.cubicTo(18.6F, 43.2F, 20.9F, 42.2F, 23.3F, 42.2F)
        iconPath.lineTo(23.3F, 42.2F)

        // The second contour starts here and is the one that close() ends.
        iconPath.moveTo(76.7F, 4.6F)

        iconPath.cubicTo(79.6F, 6.6F, 78.7F, 11.1F, 77.9F, 13.4F)
        iconPath.cubicTo(77.8F, 13.8F, 75.0F, 18.0F, 69.5F, 26.0F)
        iconPath.cubicTo(69.2F, 26.4F, 69.1F, 26.8F, 69.1F, 27.3F)
        iconPath.lineTo(85.6F, 27.2F)
        iconPath.cubicTo(87.3F, 27.2F, 88.8F, 27.6F, 89.9F, 28.4F)
        iconPath.cubicTo(91.0F, 29.2F, 91.6F, 30.2F, 91.7F, 31.5F)
        iconPath.lineTo(91.7F, 31.7F)
        iconPath.cubicTo(88.1F, 38.7F, 86.3F, 42.3F, 86.1F, 42.6F)
        iconPath.cubicTo(85.9F, 42.9F, 85.8F, 43.2F, 85.6F, 43.6F)
        iconPath.cubicTo(85.8F, 42.4F, 85.6F, 41.5F, 85.0F, 40.9F)
        iconPath.cubicTo(84.1F, 40.1F, 82.7F, 39.4F, 80.8F, 39.4F)


        iconPath.lineTo(20.8F, 39.4F)
        iconPath.lineTo(20.8F, 39.4F)
        iconPath.cubicTo(20.2F, 39.4F, 19.8F, 39.0F, 19.8F, 38.4F)
        iconPath.cubicTo(19.8F, 38.2F, 19.9F, 38.0F, 20.0F, 37.8F)
        iconPath.lineTo(24.7F, 31.4F)
        iconPath.cubicTo(26.6F, 28.9F, 29.5F, 27.3F, 32.7F, 27.3F)

        iconPath.lineTo(52.5F, 27.2F)
        iconPath.cubicTo(52.9F, 26.7F, 53.3F, 26.1F, 53.7F, 25.5F)
        iconPath.cubicTo(60.3F, 15.1F, 64.2F, 8.9F, 65.3F, 7.4F)
        iconPath.cubicTo(66.8F, 5.3F, 70.9F, 0.5F, 76.7F, 4.6F)
        iconPath.close()

        val matrix = Matrix()
        // The uniform scale comes from the width alone, so the height never changes the icon size.
        // On a 192 by 240 view the scale is 2, the 96-unit box becomes 192 pixels, and the
        // translate below is (0, 24), which centres the icon vertically.
        val scale = cw / 96.0F
        matrix.setScale(scale, scale)
        val dx = scale * 96.0F / 2.0F
        val dy = scale * 96.0F / 2.0F
        matrix.postTranslate(cw / 2.0F - dx, ch / 2.0F - dy)
        iconPath.transform(matrix)
    }

    companion object {


        /**
         * animatedValue must be a Float, or the cast fails. The blend starts from currentColor,
         * and each call replaces it with the result, so the fraction applies to the colour left by
         * the previous frame rather than to a fixed start colour. For example, two frames at 0.5
         * move the colour halfway to targetColor and then three quarters of the way.
         * postInvalidate also allows calls from outside the UI thread.
         */
        fun animateColor(colorIconView: ColorIconView, targetColor: Int, animation: ValueAnimator) {
            val f = animation.animatedValue as Float
            val evaluate = colorIconView.colorEvaluator.evaluate(f, colorIconView.currentColor, targetColor) as Int
            colorIconView.currentColor = evaluate
            colorIconView.paint.color = evaluate
            colorIconView.postInvalidate()
        }
    }
}
