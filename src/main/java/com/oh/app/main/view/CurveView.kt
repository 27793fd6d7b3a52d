/*
 * Draws one point of a line chart together with the curve segments that join it to its neighbours,
 * with coordinates given as fractions of the view's width and height. setPoints stores the
 * previous, current and next points and the colours, then requests a redraw. onDraw builds each
 * segment in those fractional units and scales it to pixels with the matrix that onSizeChanged
 * keeps in step with the view size. setText sets an optional label that is drawn centred over the
 * point.
 */
package com.oh.app.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.text.StringDecoder
import app.ui.helpers.CurvePointBuilder
import com.oh.app.R

class CurveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Fills nothing itself; it strokes a white outline around the point after fillPaint has filled
     * it.
     */
    private val circlePaint = Paint()
    private val textPaint = Paint()
    private val fillPaint = Paint()
    private val linePaint = Paint()
    /**
     * Same stroke as linePaint, but broken into dashes; onDraw picks one of the two by the dashed
     * flag.
     */
    private val dashedLinePaint = Paint()

    private var text = ""
    private var pointRadius = 0f
    private var textOffsetX = 0f
    private var textOffsetY = 0f

    private val curvePath = Path()
    private val scaleMatrix = Matrix()

    /**
     * Neighbour points lie one full view width to the left (previous) and right (next), so each
     * segment ends outside this view's own area.
     */
    private var previousPoint: CurvePointBuilder.CurvePoint? = null
    private var currentPoint: CurvePointBuilder.CurvePoint? = null
    private var nextPoint: CurvePointBuilder.CurvePoint? = null
    private var dashed = false

    init {
        val density = context.resources.displayMetrics.density
        // Radius in pixels, used directly by drawCircle, so it is not scaled by scaleMatrix.
        pointRadius = 3f * density

        with(circlePaint) {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = density
        }

        with(textPaint) {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.black_72_transparent)
            textSize = 16f * density
            typeface = Typeface.createFromAsset(
                    context.assets,
                    StringDecoder.decode("") + context.getString(R.string.font_harmony_os_sans_sc_medium)
            )
        }

        with(linePaint) {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = density * 2f
        }

        with(dashedLinePaint) {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = density * 2f
            // Dashes and gaps are each 2 dp long, with the pattern starting 1 dp into its first
            // dash.
            pathEffect = DashPathEffect(floatArrayOf(density * 2f, density * 2f, density * 2f, density * 2f), density)
        }

        with(fillPaint) {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.BLUE
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        // Nothing at all is drawn until a current point has been set.
        val current = currentPoint ?: return

        val previous = previousPoint
        val next = nextPoint

        if (previous != null) {
            curvePath.reset()
            // Subtracting 1 moves the previous point one view width to the left: with center 0.5
            // and a 200 px width, x becomes -0.5, which is -100 px after scaling.
            curvePath.moveTo(previous.center - 1f, previous.y)

            // A control point on both ends gives a cubic curve, on one end a quadratic curve, and
            // on neither end a straight line.
            if (previous.isControl) {
                if (current.isControl) {
                    // Only the x values of the previous point are shifted by one width; the y
                    // values stay in the same 0..1 range as the current point.
                    curvePath.cubicTo(previous.controlX2 - 1f, previous.controlY2, current.controlX1, current.controlY1, current.center, current.y)
                } else {
                    curvePath.quadTo(previous.controlX2 - 1f, previous.controlY2, current.center, current.y)
                }
            } else {
                if (current.isControl) {
                    curvePath.quadTo(current.controlX1, current.controlY1, current.center, current.y)
                } else {
                    curvePath.lineTo(current.center, current.y)
                }
            }

            // Scales the fractional path to pixels; until onSizeChanged has run, the matrix is the
            // identity and the path is drawn in units of one pixel.
            curvePath.transform(scaleMatrix)

            if (dashed) {
                canvas.drawPath(curvePath, dashedLinePaint)
            } else {
                canvas.drawPath(curvePath, linePaint)
            }
        }

        if (next != null) {
            curvePath.reset()
            // Each segment starts at the current point, so the two segments meet exactly under the
            // circle drawn later.
            curvePath.moveTo(current.center, current.y)

            if (current.isControl) {
                if (next.isControl) {
                    // Adding 1 places the next point one view width to the right, mirroring the
                    // shift applied to the previous point.
                    curvePath.cubicTo(current.controlX2, current.controlY2, next.controlX1 + 1f, next.controlY1, next.center + 1f, next.y)
                } else {
                    curvePath.quadTo(current.controlX2, current.controlY2, next.center + 1f, next.y)
                }
            } else {
                if (next.isControl) {
                    curvePath.quadTo(next.controlX1 + 1f, next.controlY1, next.center + 1f, next.y)
                } else {
                    curvePath.lineTo(next.center + 1, next.y)
                }
            }

            curvePath.transform(scaleMatrix)

            if (dashed) {
                canvas.drawPath(curvePath, dashedLinePaint)
            } else {
                canvas.drawPath(curvePath, linePaint)
            }
        }

        // Circles are drawn after both segments so that the point covers the line ends; the fill
        // goes first and the white outline is drawn on top of it.
        canvas.drawCircle(current.center * width, current.y * height, pointRadius, fillPaint)
        canvas.drawCircle(current.center * width, current.y * height, pointRadius, circlePaint)

        if (text.isNotEmpty()) {
            // Text offsets come from setText, so a label set before a width change stays centred
            // on the point.
            canvas.drawText(text, current.center * width + textOffsetX, current.y * height + textOffsetY, textPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Maps fraction 1.0 to the full width and height, so a point at (0.5, 0.25) in a 200 x 100
        // view lands at (100, 25).
        scaleMatrix.setScale(w.toFloat(), h.toFloat())
    }

    fun setText(text: String) {
        this.text = text
        // Half the text width to the left centres the label horizontally on the point.
        textOffsetX = -textPaint.measureText(text) / 2f
        // A negative offset raises the baseline above the point by the measured width of the
        // decoded string.
        textOffsetY = -textPaint.measureText(StringDecoder.decode(""))
    }

    fun setPoints(previous: CurvePointBuilder.CurvePoint?, current: CurvePointBuilder.CurvePoint?, next: CurvePointBuilder.CurvePoint?, dashed: Boolean, indicator: Boolean, lineColor: Int, pointColor: Int) {
        previousPoint = previous
        currentPoint = current
        nextPoint = next
        this.dashed = dashed

        linePaint.color = lineColor
        dashedLinePaint.color = lineColor
        fillPaint.color = pointColor

        val density = context.resources.displayMetrics.density

        // The shadow uses the line colour and falls 3 dp to the left and 3 dp down with a 6 dp
        // blur, so the line looks like it glows.
        linePaint.setShadowLayer(6f * density, -3f * density, 3f * density, lineColor)
        dashedLinePaint.setShadowLayer(6f * density, -3f * density, 3f * density, lineColor)

        // All the state read by onDraw is set above, so a single redraw is enough to show it.
        invalidate()
    }
}
