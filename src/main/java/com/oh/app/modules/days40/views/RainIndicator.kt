/*
 * Shows a rain or no-rain bitmap stretched over the whole view, picked by hasRain on each draw.
 * Setting hasRain invalidates the view so it redraws, and onSizeChanged resizes the target
 * rectangles to the view's width and height.
 */
package com.oh.app.modules.days40.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.oh.app.R

class RainIndicator : View {

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        // decodeResource returns null when the drawable can't be decoded as a bitmap, so the !!
        // makes construction fail at once.
        hasRainBitmap = BitmapFactory.decodeResource(getContext().resources, R.drawable.svg_has_rain)!!
        noRainBitmap = BitmapFactory.decodeResource(getContext().resources, R.drawable.svg_no_rain)!!
        hasRainBounds = RectF()
        noRainBounds = RectF()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.color = Color.RED
    }

    var paint = Paint()
    private lateinit var hasRainBitmap: Bitmap
    private lateinit var noRainBitmap: Bitmap

    private lateinit var hasRainBounds: RectF
    private lateinit var noRainBounds: RectF

    var hasRain: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hasRain) {
            // A null source rectangle scales the whole bitmap into the bounds, so it takes the
            // view's aspect ratio.
            canvas.drawBitmap(hasRainBitmap, null, hasRainBounds, paint)

        } else {
            canvas.drawBitmap(noRainBitmap, null, noRainBounds, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        hasRainBounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
        noRainBounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
    }

}
