/*
 * Draws a horizontal bar: a translucent white rectangle over the whole view, and an opaque white
 * rectangle from the left edge whose width is progress times the view width.
 */
package com.oh.app.modules.wifisecurity.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.oh.app.R

class ScanProgressBar(context: Context, attrs: AttributeSet): View(context, attrs) {
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.resources.getColor(R.color.white_40_transparent)
        style = Paint.Style.FILL
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.resources.getColor(R.color.white_100_transparent)
        style = Paint.Style.FILL
    }
    /**
     * This is the fraction of the width to fill, read in onDraw, so width 400 px with progress
     * 0.25 fills 100 px. postInvalidate lets the setter run off the UI thread.
     */
    var progress = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
        canvas.drawRect(0f, 0f, width * progress, height.toFloat(), progressPaint)
    }
}
