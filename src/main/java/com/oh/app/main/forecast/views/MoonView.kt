/*
 * Draws the moon for the date passed to setDate: a disc in the back colour, then a shaded region
 * built from one-pixel rows. onDraw turns the time since a reference date into centuries. It then
 * combines several polynomial angles, each passed through MoonCalculator.normalize, into one
 * angle. Each row's shaded span comes from the cosine of that angle.
 */
package com.oh.app.main.forecast.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.hj.abc.ColorCompat
import com.hj.abc.DateTime
import com.hj.abc.MoonCalculator
import app.text.StringDecoder
import com.oh.app.R
import java.util.Date
import kotlin.math.min
import kotlin.math.sqrt

class MoonView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val backPaint = Paint()
    private val shadePaint = Paint()
    private val moon = MoonCalculator()
    private val rect = RectF()
    private var date = DateTime()

    init {
        backPaint.color = ColorCompat.getColor(context, R.color.moon_back)
        shadePaint.color = ColorCompat.getColor(context, R.color.moon_shade)
        backPaint.isAntiAlias = true
        shadePaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width.toFloat() / 2, height.toFloat() / 2, measuredHeight.toFloat() / 2, backPaint)

        val width = this.width
        val height = this.height

        // Centuries elapsed between the reference date and the shown date
        val epoch: Date = DateTime(StringDecoder.decode(""))
        val dayMillis = 86400000.0
        // Milliseconds become days, then years of 365.242191 days, then hundreds of years; a gap
        // of 36,524.2191 days gives t = 1.
        val t = (date.time / 365.242191 / dayMillis - epoch.time / 365.242191 / dayMillis) / 100.0
        val t2 = t * t
        val t3 = t2 * t
        val t4 = t3 * t

        val ap = moon.normalize(t4 / 1.13065E8 + (t3 / 545868.0 + (445267.1115168 * t + 297.8502042 - 0.00163 * t2)))
        val s = moon.normalize(t3 / 2.449E7 + (35999.0502909 * t + 357.5291092 - 0.0001536 * t2))
        val at = moon.normalize(t4 / 1.4712E7 + (t2 * 0.008997 + (t * 477198.8676313 + 134.9634114) - t3 / 3.536E6))
        val ap2 = Math.sin(s) * 2.1 + (180.0 - ap / 0.017453292519943295 - Math.sin(at) * 6.289)
        val res = moon.normalize(ap2 - Math.sin(ap * 2.0 - at) * 1.274 - Math.sin(ap * 2.0) * 0.658 -
                Math.sin(at * 2.0) * 0.214 - Math.sin(ap) * 0.11)

        val centreX = width / 2
        val centreY = height / 2
        var radius: Int
        try {
            // Half the smaller measured side, so the shading fits inside the view.
            radius = min(measuredWidth, measuredHeight) / 2
            val offsetX = (width - measuredWidth) / 2
            val offsetY = (height - measuredHeight) / 2
        } catch (e: NullPointerException) {
            // Fall back to a plain disc
            radius = ((min(width, height)) * 0.4f).toInt()

            shadePaint.color = ColorCompat.getColor(context, R.color.moon_back)
            shadePaint.isAntiAlias = true

            rect.set((centreX - radius).toFloat(), (centreY - radius).toFloat(), (centreX + radius).toFloat(), (centreY + radius).toFloat())
            canvas.drawOval(rect, shadePaint)
        }
        // Which quarter of the circle the phase angle falls in
        var dres = Math.PI - res.toDouble()
        if (dres < 0)
            dres += 2.0 * Math.PI

        val b = Math.cos(dres)

        val radius2 = (radius * radius).toDouble()
        // Splits dres into quarter-turns: dres = 2.0 gives 2 * 2.0 / π ≈ 1.27, which truncates to
        // 1, so quarter is 1.
        val quarter = (4 + (2 * dres / Math.PI).toInt()) % 4
        // For each row offset y, x is the circle's half-chord and horiz scales it by cos(dres);
        // each row is drawn once above and once below the centre. With radius 10 and y = 6, x = 8.
        // Then b = 1 spans all 17px of the row, b = 0 covers the left half plus one pixel, and b =
        // -1 with quarter 2 leaves a 1px sliver at the right edge.
        for (y in 0..radius) {
            val x = sqrt(radius2 - y * y)
            val sx = (0.5 + x).toInt()
            val horiz = (x * b).toInt()
            val y0 = if (quarter < 2) {
                centreX - sx
            } else {
                centreX - horiz
            }
            canvas.drawRect((y0).toFloat(), (centreY - y).toFloat(), (sx + horiz + 1 + y0).toFloat(), (centreY - y + 1).toFloat(), shadePaint)

            canvas.drawRect((y0).toFloat(), (centreY + y).toFloat(), (sx + horiz + 1 + y0).toFloat(), (centreY + y + 1).toFloat(), shadePaint)
        }
    }

    /**
     * Wraps the date in DateTime and redraws, so onDraw uses it on the next pass.
     */
    fun setDate(date: Date) {
        this.date = DateTime(date)
        invalidate()
    }
}
