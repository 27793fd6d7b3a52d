/*
 * Paints a diagonal two-color gradient background that can switch between a red and a green
 * palette, with an optional 160 ms fade. With show_ribbon set in XML it draws a shape with a
 * curved lower edge, a dots bitmap clipped to that shape, and two thin ribbon bands along the
 * curve; without it the whole view is a plain gradient rectangle. onSizeChanged rebuilds the three
 * paths for the new size, and setColorTheme changes the current colors. Both of them refresh the
 * gradient shader that onDraw uses through backgroundPaint.
 */
package com.oh.app.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat as ColorHelper
import app.display.DensityUtils
import com.oh.app.common.R

class GradientView(
        context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Decoded once per view; onDraw draws it aligned to the bottom edge and clipped to the
     * background shape.
     */
    private val dotsBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.main_home_background_dots)

    private val backgroundPath = Path()
    private val topRibbonPath = Path()
    private val bottomRibbonPath = Path()

    private val argbEvaluator = ArgbEvaluator()

    /**
     * Palette endpoints resolved once at construction; setColorTheme chooses between the red set
     * and the green set.
     */
    private val topRedColor = ColorHelper.getColor(context, R.color.main_scan_view_background_top_red)
    private val bottomRedColor = ColorHelper.getColor(context, R.color.main_scan_view_background_bottom_red)
    private val ribbonRedColor1 = ColorHelper.getColor(context, R.color.main_scan_view_background_ribbon_red_1)
    private val ribbonRedColor2 = ColorHelper.getColor(context, R.color.main_scan_view_background_ribbon_red_2)

    private val topGreenColor = ColorHelper.getColor(context, R.color.main_scan_view_background_top_green)
    private val bottomGreenColor = ColorHelper.getColor(context, R.color.main_scan_view_background_bottom_green)
    private val ribbonGreenColor1 = ColorHelper.getColor(context, R.color.main_scan_view_background_ribbon_green_1)
    private val ribbonGreenColor2 = ColorHelper.getColor(context, R.color.main_scan_view_background_ribbon_green_2)

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = topGreenColor
    }
    private val topRibbonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = ribbonGreenColor1
        strokeWidth = DensityUtils.dpToPx(0.5f)
    }
    private val bottomRibbonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = ribbonGreenColor2
    }

    /**
     * The colors actually drawn, starting green; they match one palette when idle and hold blended
     * values while a fade runs.
     */
    private var currentTopColor = topGreenColor
    private var currentBottomColor = bottomGreenColor
    private var currentRibbonColor1 = ribbonGreenColor1
    private var currentRibbonColor2 = ribbonGreenColor2

    private var showRibbon = false

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientView)
            showRibbon = typedArray.getBoolean(R.styleable.GradientView_show_ribbon, showRibbon)
            typedArray.recycle()
        }
    }

    /**
     * Without animation the current colors jump straight to the target palette. With animation the
     * starting colors are taken from the current ones, so a theme change made during an earlier
     * fade starts from the partly blended colors. Every frame rebuilds the shader because a
     * LinearGradient keeps the colors it was created with.
     */
    fun setColorTheme(isRed: Boolean, showAnimation: Boolean) {
        val targetTopColor = if (isRed) topRedColor else topGreenColor
        val targetBottomColor = if (isRed) bottomRedColor else bottomGreenColor
        val targetRibbonColor1 = if (isRed) ribbonRedColor1 else ribbonGreenColor1
        val targetRibbonColor2 = if (isRed) ribbonRedColor2 else ribbonGreenColor2
        if (!showAnimation) {
            currentTopColor = targetTopColor
            currentBottomColor = targetBottomColor
            currentRibbonColor1 = targetRibbonColor1
            currentRibbonColor2 = targetRibbonColor2
            updateShader()
            postInvalidate()
            return
        }
        val startTopColor = currentTopColor
        val startBottomColor = currentBottomColor
        val startRibbonColor1 = currentRibbonColor1
        val startRibbonColor2 = currentRibbonColor2
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 160
            interpolator = LinearInterpolator()
            // ArgbEvaluator blends each channel separately; with the linear interpolator, at 80 ms
            // every color is the channel-wise midpoint of its start and target.
            addUpdateListener {
                currentTopColor = argbEvaluator.evaluate(
                        it.animatedFraction, startTopColor, targetTopColor) as Int
                currentBottomColor = argbEvaluator.evaluate(
                        it.animatedFraction, startBottomColor, targetBottomColor) as Int
                currentRibbonColor1 = argbEvaluator.evaluate(
                        it.animatedFraction, startRibbonColor1, targetRibbonColor1) as Int
                currentRibbonColor2 = argbEvaluator.evaluate(
                        it.animatedFraction, startRibbonColor2, targetRibbonColor2) as Int
                updateShader()
                postInvalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas ?: return
        // The shape is filled first so the dots and ribbons sit on top of it; save and restore
        // limit the clip to the bitmap alone.
        if (showRibbon) {
            canvas.drawPath(backgroundPath, backgroundPaint)
            canvas.save()
            canvas.clipPath(backgroundPath)
            // The bitmap's top sits at height minus its own height, so its bottom edge meets the
            // bottom of the view.
            canvas.drawBitmap(dotsBitmap, 0f, (height - dotsBitmap.height).toFloat(), bitmapPaint)
            canvas.restore()

            // Ribbon paints take the current colors at draw time, while the background's colors
            // live in its shader.
            topRibbonPaint.color = currentRibbonColor1
            canvas.drawPath(topRibbonPath, topRibbonPaint)
            bottomRibbonPaint.color = currentRibbonColor2
            canvas.drawPath(bottomRibbonPath, bottomRibbonPaint)
        } else {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val vw = w.toFloat()
        val vh = h.toFloat()
        // Coordinates are fractions of the width on both axes, so the curve keeps its proportions
        // at any size. The path starts at the top-right and runs down and along the curved lower
        // edge to the left side.
        backgroundPath.run {
            reset()
            moveTo(1f, 0f)
            lineTo(1f, .866f)
            cubicTo(.871f, .934f, .709f, .980f, .551f, .980f)
            cubicTo(.364f, .980f, .170f, .922f, 0f, .838f)
            lineTo(0f, .838f)
        }
        // A closed band whose upper edge follows the background's lower curve and whose lower edge
        // runs slightly below it.
        topRibbonPath.run {
            reset()
            moveTo(0f, .817f)
            cubicTo(.137f, .911f, .348f, .980f, .551f, .980f)
            cubicTo(.709f, .980f, .871f, .934f, 1f, .866f)
            lineTo(1f, .870f)
            cubicTo(.883f, .940f, .703f, .986f, .5f, .986f)
            cubicTo(.297f, .986f, .117f, .941f, 0f, .870f)
            close()
        }
        bottomRibbonPath.run {
            reset()
            moveTo(0f, .871f)
            cubicTo(.117f, .941f, .297f, .987f, .5f, .987f)
            cubicTo(.619f, .987f, .730f, .971f, .826f, .944f)
            cubicTo(.722f, .980f, .594f, 1.001f, .456f, 1.001f)
            cubicTo(.278f, 1.001f, .116f, .966f, .001f, .910f)
            lineTo(.001f, .871f)
            close()
        }
        // paths are defined in unit coordinates; scale to the view width and shift toward the bottom
        val scaleMatrix = Matrix().apply {
            // Example: with w 1000 and h 1500 the scale is 1000 and the shift is (1500 - 1000) *
            // .95 = 475, so the curve's lowest point at .980 lands at y 1455.
            setScale(vw, vw)
            postTranslate(0f, (vh - vw) * .95f)
        }
        backgroundPath.transform(scaleMatrix)
        topRibbonPath.transform(scaleMatrix)
        bottomRibbonPath.transform(scaleMatrix)
        // Added after the transform, so these points are already in pixels. The path runs from the
        // curve's left end up to the top-left corner, across to the top-right, and closes back to
        // the scaled start point, enclosing everything above the curve.
        backgroundPath.run {
            lineTo(0f, 0f)
            lineTo(vw, 0f)
            close()
        }
        // Refreshed here because the gradient spans the view's width and height, which are zero
        // before the first layout.
        updateShader()
    }

    fun updateShader() {
        // The gradient runs from the top-right corner in the top color to the bottom-left corner
        // in the bottom color; CLAMP keeps the end colors beyond those points.
        backgroundPaint.shader = LinearGradient(
                width.toFloat(), 0f,
                0f, height.toFloat(),
                currentTopColor, currentBottomColor,
                Shader.TileMode.CLAMP)
    }
}
