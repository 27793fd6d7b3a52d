/*
 * On each draw, adds one line per millimetre from the top down to the view's height. Lines are
 * spaced ydpi / 25.4 pixels apart so that they match physical millimetres on the display.
 */
package com.oh.minitools.ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.oh.minitools.R

/**
 * Millimetre marks down the left edge at the display's real density (ydpi), longer at each half centimetre and
 * numbered at each centimetre.
 */
class RulerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * density scales stroke, text size and mark lengths as dp, while the spacing between marks
     * comes from ydpi.
     */
    val density = resources.displayMetrics.density
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.tools_text)
        strokeWidth = density
        textSize = 14 * density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pixelsPerMillimetre = resources.displayMetrics.ydpi / 25.4f
        var millimetres = 0
        while (millimetres * pixelsPerMillimetre <= height) {
            val y = millimetres * pixelsPerMillimetre
            // Mark lengths in dp are 40 at each centimetre, 28 at each half centimetre and 16
            // otherwise, so 15 mm gets 28.
            val length = density * when {
                millimetres % 10 == 0 -> 40
                millimetres % 5 == 0 -> 28
                else -> 16
            }
            canvas.drawLine(0f, y, length, y, paint)
            if (millimetres % 10 == 0) {
                // The label sits 4 dp right of the long mark and half a text size below it, and
                // shows whole centimetres: 20 mm reads 2.
                canvas.drawText((millimetres / 10).toString(), length + 4 * density, y + paint.textSize / 2, paint)
            }
            millimetres++
        }
    }
}
