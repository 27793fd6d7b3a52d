/*
 * A FrameLayout that clips both its own drawing and its children to a rounded rectangle. The
 * corner radius is read once from the corner_radius attribute at construction. onSizeChanged
 * rebuilds the clip path for the new bounds. draw and dispatchDraw then clip the canvas to that
 * path.
 */
package com.oh.ad.core.feature

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oh.ad.core.R

internal class OhAdRoundedCornerLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private val paint = Paint()
    private val clipPath = Path()
    private var cornerRadius = 0f

    init {
        paint.isAntiAlias = true
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        attrs?.also {
            var array: TypedArray? = null
            // Any failure while reading the attribute is swallowed, so the radius stays 0 and the
            // corners are square.
            runCatching {
                array = context.obtainStyledAttributes(it, R.styleable.OhAdRoundedCornerLayout)
                cornerRadius = array!!.getDimension(
                    R.styleable.OhAdRoundedCornerLayout_corner_radius,
                    0f
                )
            }
            // Recycling happens outside runCatching, so the array is still released if reading the
            // dimension throws after it was obtained.
            array?.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val saveFlags = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // Restoring to the saved count removes the clip, so drawing after this call is not
        // affected by it.
        canvas.restoreToCount(saveFlags)
    }

    override fun draw(canvas: Canvas) {
        val saveFlags = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(saveFlags)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuild the rounded clip path for the new bounds
        RectF(0f, 0f, w.toFloat(), h.toFloat()).also {
            clipPath.reset()
        }.also {
            // The radius is the same on both axes. A radius of 0 gives a plain rectangle that
            // fills the view.
            clipPath.addRoundRect(it, cornerRadius, cornerRadius, Path.Direction.CW)
            clipPath.close()
        }
    }
}
