/*
 * Draws a battery outline with a charge fill bar and a lightning bolt on top, all as fixed vector
 * paths laid out on a 134 x 92 design grid and scaled to the view. onSizeChanged rebuilds the
 * body, bolt and highlight paths and sets the shared scaleMatrix. updateLevelPath reuses that
 * matrix for the fill, so it runs both on resize and whenever percent changes. onDraw paints the
 * layers in stacking order with one reused Paint, switching its color before each path.
 */
package com.oh.app.calvilor.smartday.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.text.StringDecoder

class BatteryLevelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Shared by onSizeChanged and updateLevelPath; it stays the identity until the first size
     * change, which then calls updateLevelPath again so the fill picks up the real scale.
     */
    private val scaleMatrix = Matrix()
    private val bodyPath = Path()
    private val levelPath = Path()
    private val boltPath = Path()
    private val boltHighLight = Path()
    private val paint = Paint()
    /**
     * Clamped to 0..100, so 150 is stored as 100 and -5 as 0; every set rebuilds the fill and
     * requests a redraw.
     */
    var percent = 0
        set(value) {
            field = if (value > 100) 100 else if (value < 0) 0 else value
            updateLevelPath()
            invalidate()
        }

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }
        paint.color = Color.parseColor(StringDecoder.decodeString(""))
        canvas.drawPath(bodyPath, paint)

        // At 0 percent the fill's right edge would sit at x 5.6, left of its fixed left edge at
        // 10, so the fill is skipped instead.
        if (percent > 0) {
            paint.color = Color.parseColor(StringDecoder.decodeString(""))
            canvas.drawPath(levelPath, paint)
        }

        // The bolt and then its highlight are drawn last so they sit over both the outline and the
        // fill.
        paint.color = Color.parseColor(StringDecoder.decodeString(""))
        canvas.drawPath(boltPath, paint)
        paint.color = Color.parseColor(StringDecoder.decodeString(""))
        canvas.drawPath(boltHighLight, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Paths are defined on a 134 x 92 canvas and scaled to the view size
        scaleMatrix.setScale(w.toFloat() / 134, h.toFloat() / 92)
        // Three subpaths: the terminal nub at the right (x 127 to 133.6), the outer rounded
        // rectangle, and an inner one 5 units smaller on each side. The inner one runs in the
        // opposite direction to the outer, so under the default winding fill rule its area stays
        // unfilled and the body draws as a 5-unit outline.
        bodyPath.apply {
            reset()
            moveTo(127f, 34.174f)
            cubicTo(130.645f, 34.174f, 133.6f, 37.129f, 133.6f, 40.774f)
            lineTo(133.6f, 50.014f)
            cubicTo(133.6f, 53.581f, 130.769f, 56.488f, 127.232f, 56.61f)
            lineTo(127f, 56.614f)
            lineTo(127f, 34.174f)
            close()
            moveTo(114.293f, 14.087f)
            cubicTo(116.778f, 15.416f, 118.758f, 17.396f, 120.087f, 19.88f)
            cubicTo(121.508f, 22.537f, 122f, 25.087f, 122f, 29.865f)
            lineTo(122f, 60.482f)
            cubicTo(122f, 65.261f, 121.508f, 67.810f, 120.087f, 70.467f)
            cubicTo(118.758f, 72.952f, 116.778f, 74.932f, 114.293f, 76.260f)
            cubicTo(111.636f, 77.681f, 109.087f, 78.174f, 104.309f, 78.174f)
            lineTo(17.691f, 78.174f)
            cubicTo(12.913f, 78.174f, 10.363f, 77.681f, 7.707f, 76.260f)
            cubicTo(5.222f, 74.932f, 3.242f, 72.952f, 1.913f, 70.467f)
            cubicTo(0.492f, 67.810f, 0f, 65.261f, 0f, 60.482f)
            lineTo(0.002f, 29.395f)
            cubicTo(0.034f, 24.917f, 0.540f, 22.449f, 1.913f, 19.880f)
            cubicTo(3.242f, 17.396f, 5.222f, 15.416f, 7.707f, 14.087f)
            cubicTo(10.275f, 12.713f, 12.743f, 12.208f, 17.221f, 12.175f)
            lineTo(104.779f, 12.175f)
            cubicTo(109.257f, 12.208f, 111.725f, 12.713f, 114.293f, 14.087f)
            close()
            moveTo(104.702f, 17.175f)
            lineTo(17.298f, 17.175f)
            lineTo(16.555f, 17.185f)
            cubicTo(13.225f, 17.256f, 11.735f, 17.653f, 10.358f, 18.344f)
            lineTo(10.065f, 18.496f)
            cubicTo(8.451f, 19.359f, 7.185f, 20.625f, 6.322f, 22.238f)
            lineTo(6.170f, 22.532f)
            cubicTo(5.430f, 24.007f, 5.027f, 25.612f, 5.001f, 29.471f)
            lineTo(5.001f, 60.876f)
            lineTo(5.011f, 61.618f)
            cubicTo(5.082f, 64.949f, 5.479f, 66.439f, 6.170f, 67.815f)
            lineTo(6.322f, 68.109f)
            cubicTo(7.185f, 69.722f, 8.451f, 70.989f, 10.065f, 71.851f)
            lineTo(10.368f, 72.009f)
            cubicTo(11.791f, 72.721f, 13.340f, 73.120f, 16.919f, 73.169f)
            lineTo(17.691f, 73.174f)
            lineTo(104.309f, 73.174f)
            lineTo(105.081f, 73.169f)
            cubicTo(108.668f, 73.120f, 110.216f, 72.719f, 111.642f, 72.004f)
            lineTo(111.935f, 71.851f)
            cubicTo(113.549f, 70.989f, 114.815f, 69.722f, 115.678f, 68.109f)
            lineTo(115.835f, 67.805f)
            cubicTo(116.547f, 66.383f, 116.946f, 64.834f, 116.995f, 61.255f)
            lineTo(117f, 60.482f)
            lineTo(117f, 29.865f)
            lineTo(116.995f, 29.093f)
            cubicTo(116.946f, 25.505f, 116.545f, 23.958f, 115.830f, 22.532f)
            lineTo(115.678f, 22.238f)
            cubicTo(114.815f, 20.625f, 113.549f, 19.359f, 111.935f, 18.496f)
            lineTo(111.642f, 18.344f)
            cubicTo(110.167f, 17.604f, 108.562f, 17.2f, 104.702f, 17.175f)
            close()
        }
        // Run after setScale so the fill is rebuilt with the new view size.
        updateLevelPath()
        // The bolt spans y 0 to 90.347, past the body's 12.175 to 78.174, so it overlaps the
        // outline at top and bottom.
        boltPath.apply {
            reset()
            moveTo(33.875f, 48.799f)
            lineTo(77.823f, 0f)
            lineTo(68.225f, 36.881f)
            lineTo(88.125f, 41.545f)
            lineTo(44.182f, 90.347f)
            lineTo(53.776f, 53.463f)
            close()
        }
        boltHighLight.apply {
            reset()
            moveTo(42.125f, 46.213f)
            lineTo(59.169f, 50.207f)
            lineTo(52.980f, 74f)
            lineTo(79.875f, 44.131f)
            lineTo(62.831f, 40.137f)
            lineTo(69.022f, 16.347f)
            close()
        }
        // Each path is built in design units and transformed in place; reset() at the start of
        // each block keeps repeated resizes from compounding the scale.
        bodyPath.transform(scaleMatrix)
        boltPath.transform(scaleMatrix)
        boltHighLight.transform(scaleMatrix)
    }

    /**
     * The fill spans x 10 to 112 at full charge and shrinks linearly by 1.02 units per percent
     * from the right, between y 22.174 and 68.174, leaving a 5-unit gap inside the outline.
     */
    private fun updateLevelPath() {
        // Moves the right edge of the fill according to the current percent
        val factor = 1.0f - percent.toFloat() / 100
        // Worked values: at 100 percent offset is 21.48, so the rounded right end reaches 90.52 +
        // 21.48 = 112; at 50 percent offset is -51 + 21.48 = -29.52 and the right end is at 61.
        val offset = (factor * -102f) + 21.480003f
        levelPath.apply {
            reset()
            moveTo(14.4f, 22.174f)
            lineTo(offset + 86.12f, 22.174f)
            cubicTo(offset + 88.550f, 22.174f, offset + 90.52f, 24.144f, offset + 90.52f, 26.574f)
            lineTo(offset + 90.52f, 63.774f)
            cubicTo(offset + 90.52f, 66.204f, offset + 88.550f, 68.174f, offset + 86.12f, 68.174f)
            lineTo(14.4f, 68.174f)
            cubicTo(11.970f, 68.174f, 10f, 66.204f, 10f, 63.774f)
            lineTo(10f, 26.574f)
            cubicTo(10f, 24.144f, 11.970f, 22.174f, 14.4f, 22.174f)
            close()
        }
        levelPath.transform(scaleMatrix)
    }
}
