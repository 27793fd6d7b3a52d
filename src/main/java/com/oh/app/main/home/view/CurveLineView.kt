/*
 * Draws one point of a value curve: a dot whose height reflects a value between a minimum and a
 * maximum, optional curves joining it to neighbouring values, a ring around the dot and the value
 * printed above or below. setCurveData turns the start, centre and end values into ratios of the
 * value range, and onSizeChanged records the centre and half height. draw combines the two into y
 * coordinates.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.device.DebugChecker
import app.text.StringDecoder
import com.oh.app.R

class CurveLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val fillPaint: Paint
    val strokePaint: Paint
    val curvePath: Path

    var textPaint: Paint = Paint()
    var centerX: Float = 0.toFloat()
    var halfHeight: Float = 0.toFloat()
    var progress: Float = 0.toFloat()
    var topRatio: Float = 0.toFloat()
    var tailRatio: Float = 0.toFloat()
    var label: Int = 0
    /**
     * 0 prints the label above the dot and any other value below it; the setter redraws
     * immediately.
     */
    var textPosition: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var solidCircle: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    var hasLeftCurve: Int = 0
    var hasRightCurve: Int = 0
    /**
     * The initializer writes the backing field without running the setter, so fillPaint keeps BLUE
     * from init until color is assigned; assigning it recolours the dot fill, the dot outline and
     * the ring together.
     */
    var color: Int = Color.WHITE
        set(value) {
            field = value
            strokePaint.color = value
            fillPaint.color = value
            invalidate()
        }

    /**
     * Read from the first CurveLineView styleable attribute and used only as the label colour; -1
     * is opaque white as an ARGB int.
     */
    var strokeColor: Int = -1
    var dotRadius: Float = 0.toFloat()

    init {

        try {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CurveLineView, 0, 0)
            strokeColor = array.getColor(0, -1)
            array.recycle()
        } catch (throwable: Throwable) {
            strokeColor = -1
            // Attribute and font failures are swallowed, keeping the defaults, unless
            // DebugChecker.isDebuggable() returns true, in which case they are rethrown.
            if (DebugChecker.isDebuggable()) {
                throw throwable
            }
        }

        try {
            val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics)
            textPaint.textSize = textSize
            val typeface = Typeface.createFromAsset(context.assets, StringDecoder.decode(""))
            textPaint.typeface = typeface
        } catch (throwable: Throwable) {
            if (DebugChecker.isDebuggable()) {
                throw throwable
            }
        }

        val density = context.resources.displayMetrics.density
        dotRadius = 3f * density

        strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = Color.WHITE
        strokePaint.strokeWidth = density * 1f

        fillPaint = Paint()
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = Color.BLUE

        curvePath = Path()
    }

    public override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // With a 100-pixel-tall view, min 10, max 30 and start 20, centre 30, end 20, the ratios
        // are 0.5, 1 and 0.5, giving leftY 70, midY 20 and rightY 70 after the fixed 20-pixel top
        // offset.
        val overSpace = halfHeight * 2 * (1f - progress)
        val top = 20f
        val bottom = halfHeight * 2

        val leftY = top + overSpace
        val midY = top + bottom * (1f - topRatio)
        val rightY = top + bottom * (1f - tailRatio)

        // setCurveData stores the start value here, so a start value of 0 means no left curve; the
        // curve runs from x = -centerX, half a width past the left edge, to the dot.
        if (hasLeftCurve != 0) {
            curvePath.reset()
            curvePath.moveTo((-centerX), leftY)
            curvePath.cubicTo(
                (0.333f * width - centerX), leftY,
                (0.667f * width - centerX), midY,
                centerX, midY)
            canvas.drawPath(curvePath, strokePaint)
        }

        // The right curve mirrors the left, ending at 3 * centerX, half a width beyond the right
        // edge, at the end value's height; an end value of 0 skips it.
        if (hasRightCurve != 0) {
            curvePath.reset()
            curvePath.moveTo(centerX, midY)
            curvePath.cubicTo(
                (0.333f * width + centerX), midY,
                (0.667f * width + centerX), rightY,
                centerX * 3, rightY)
            canvas.drawPath(curvePath, strokePaint)
        }

        // The dot is filled with fillPaint and then outlined with strokePaint at the same 3 dp
        // radius.
        canvas.drawCircle(centerX, midY, dotRadius, fillPaint)
        canvas.drawCircle(centerX, midY, dotRadius, strokePaint)

        textPaint.pathEffect = null
        // The 6-pixel ring reuses textPaint, so its style and colour are overwritten again before
        // the label is drawn.
        if (solidCircle) {
            textPaint.color = color
            textPaint.style = Paint.Style.FILL
            canvas.drawCircle(centerX, midY, 6f, textPaint)
        } else {
            textPaint.color = color
            textPaint.style = Paint.Style.STROKE
            canvas.drawCircle(centerX, midY, 6f, textPaint)
        }

        textPaint.color = strokeColor
        textPaint.strokeWidth = 0f
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
        val fontMetrics = textPaint.fontMetrics
        // Label baseline: above the dot at midY minus twice the font's bottom descent, or below it
        // at midY plus the text size and that descent.
        val top1 : Float = if (textPosition == 0)
            midY - fontMetrics.bottom * 2
        else
            midY + textPaint.textSize + fontMetrics.bottom
        canvas.drawText(label.toString(), centerX, top1, textPaint)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w.toFloat() / 2f
        halfHeight = h.toFloat() / 2f
    }
    
    /**
     * A zero range, such as max and min both 25, sets every ratio to 0 instead of dividing by
     * zero, while the label still shows centerValue.
     */
    fun setCurveData(maxValue:Int, minValue:Int, startValue:Int, centerValue:Int, endValue:Int){
        hasLeftCurve = startValue
        hasRightCurve = endValue
        val allHeightData = maxValue-minValue
        if(allHeightData==0){
            progress = 0f
            topRatio = 0f
            tailRatio = 0f
        }else{
            progress = (startValue - minValue.toFloat()) / allHeightData.toFloat()
            topRatio = (centerValue - minValue.toFloat()) / allHeightData.toFloat()
            tailRatio = (endValue - minValue.toFloat()) / allHeightData.toFloat()
        }
        label = centerValue
        invalidate()
    }
}
