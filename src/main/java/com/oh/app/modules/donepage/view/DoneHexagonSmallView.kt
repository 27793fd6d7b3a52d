/*
 * Draws a small hexagon badge with a check mark. The hexagon is parsed once from path data and
 * scaled into the view in onSizeChanged. The check is also built there, so drawing can only happen
 * after the first size change. onDraw fills the hexagon, then draws its white border through a
 * bitmap mask, then strokes the check scaled about the centre.
 */
package com.oh.app.modules.donepage.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import androidx.core.graphics.PathParser
import app.display.DensityUtils
import app.text.StringDecoder
import com.oh.app.R

class DoneHexagonSmallView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val hexagonPath = Path()
    private val scaledHexagonPath = Path()
    private val checkPath = Path()

    /**
     * Scale applied to the check mark around the view centre in onDraw; 1f draws it at its built
     * size.
     */
    private var checkScale = 1f

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = ContextCompat.getColor(context, R.color.white_20_transparent)
        strokeWidth = DensityUtils.dpToPx(3.5f)
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = DensityUtils.dpToPx(3.5f)
    }

    private val checkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = DensityUtils.dpToPx(5f)
    }

    private var maskBitmap: Bitmap? = null
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // 只保留重叠部分的 paint
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    init{
        // Held in the path data's own coordinates; onSizeChanged maps it into the view.
        hexagonPath.set(PathParser.createPathFromPathData(StringDecoder.decode("")))

        maskBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.png_main_circle_mask)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(scaledHexagonPath, fillPaint)

        maskBitmap?.let {
            // An offscreen layer lets the DST_IN mask clip only the border stroke, not the fill
            // already drawn.
            val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), borderPaint, Canvas.ALL_SAVE_FLAG)
            canvas.drawPath(scaledHexagonPath, borderPaint)

            // Centres the mask: a 100px view and an 80px bitmap give an offset of 10px.
            val mDx = (width - it.width) / 2f
            val mDy = (height - it.height) / 2f
            canvas.drawBitmap(it, mDx, mDy, maskPaint)
            canvas.restoreToCount(layer)
        }

        canvas.save()
        canvas.scale(checkScale, checkScale, width / 2f, height / 2f)
        canvas.drawPath(checkPath, checkPaint)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val rectf = RectF()
        hexagonPath.computeBounds(rectf, true)

        // Target box inset by 10.43dp on every side, which leaves room for the 3.5dp strokes.
        val dstRectf = RectF(
                DensityUtils.dpToPx(10.43f),
                DensityUtils.dpToPx(10.43f),
                w - DensityUtils.dpToPx(10.43f),
                h - DensityUtils.dpToPx(10.43f))

        val matrix = Matrix()
        // CENTER keeps the hexagon's aspect ratio and centres it in the inset box.
        matrix.setRectToRect(rectf, dstRectf, Matrix.ScaleToFit.CENTER)
        hexagonPath.transform(matrix, scaledHexagonPath)

        // drawCheck
        checkPath.moveTo(width * 0.325f, height * 0.51f)
        // The check points are fractions of the view size: at 200x200 they are (65,102), (90,120)
        // and (129,76).
        checkPath.lineTo(width * 0.450f, height * 0.60f)
        checkPath.lineTo(width * 0.645f, height * 0.38f)
    }
}
