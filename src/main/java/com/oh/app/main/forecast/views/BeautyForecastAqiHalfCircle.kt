/*
 * Draws a semicircular gauge: a full upper half-arc in one colour, a progress arc over it in a
 * second colour, and a text label centred along the bottom. The progress setter and setAqi store
 * their values and invalidate, and setColors repaints the three paints. onDraw reads all of this
 * at draw time.
 */
package com.oh.app.main.forecast.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.text.StringDecoder
import com.oh.app.R

class BeautyForecastAqiHalfCircle(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private val arcPaint = Paint()
    private val progressPaint = Paint()
    private val textPaint = Paint()

    private var arcRect = RectF()

    /**
     * These are the starting colours for the paints set up in init; setColors later changes the
     * paints directly, not these fields.
     */
    private var arcColor = Color.parseColor(StringDecoder.decode(""))
    private var legendColor = ContextCompat.getColor(this.context, R.color.aqi_level_1_legend)

    /**
     * Multiplied by 180 to get the sweep angle, so 0.5 fills 90°, from the left end up to the top.
     */
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var aqiText = ""

    init {
        arcPaint.let {
            it.style = Paint.Style.STROKE
            it.isDither = true
            it.isAntiAlias = true
            it.strokeWidth = 8f
            it.color = arcColor
            it.strokeJoin = Paint.Join.ROUND
            it.strokeCap = Paint.Cap.ROUND
            it.pathEffect = CornerPathEffect(50f)
        }
        progressPaint.let {
            it.style = Paint.Style.STROKE
            it.isDither = true
            it.isAntiAlias = true
            it.strokeWidth = 8f
            it.color = legendColor
            it.strokeJoin = Paint.Join.ROUND
            it.strokeCap = Paint.Cap.ROUND
            it.pathEffect = CornerPathEffect(50f)
        }
        textPaint.let {
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
            it.color = legendColor
            it.textAlign = Paint.Align.CENTER
            // Gives 18dp text, which is 36px at density 2.0.
            it.textSize = 18 * resources.displayMetrics.density
            it.typeface = Typeface.createFromAsset(this.context.assets, StringDecoder.decode(""))
        }
    }

    /**
     *  arcColor 为半圆弧颜色，legendColor 为进度弧和文字颜色
     */
    fun setColors(
            arcColor: Int = Color.parseColor(StringDecoder.decode("")),
            legendColor: Int = ContextCompat.getColor(context, R.color.aqi_level_1_legend)
    ) {
        arcPaint.color = arcColor
        progressPaint.color = legendColor
        textPaint.color = legendColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //绘制半圆弧
        canvas.drawArc(10f, 10f, width.toFloat() - 10, width.toFloat() - 10, 180f, 180f, false, arcPaint)
        // Both arcs use a width-by-width box inset by 10px, so the 8px stroke stays inside a
        // square view. Starting at 180° and sweeping clockwise traces the upper half from left to
        // right.
        canvas.drawArc(10f, 10f, width.toFloat() - 10, width.toFloat() - 10, 180f, progress * 180, false, progressPaint)
        //绘制文字
        val cx = width / 2f
        //绘制文字，使其baseline正好高于观察的底部（即高度）。
        val cy = height - textPaint.descent()
        canvas.drawText(aqiText, cx, cy, textPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        arcRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
    }

    /**
     * The label is drawn in the progress colour, and an empty string draws nothing.
     */
    fun setAqi(aqi: String) {
        aqiText = aqi
        invalidate()
    }
}
