/*
 * An image checkbox that swaps between selected and unselected drawables when checked changes. It
 * toggles itself on click and measures itself with extra room around the icon.
 */
package com.oh.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.display.DensityUtils
import com.oh.app.common.R

/**
 * Extra space in dp added on each side of the icon.
 */
private const val EX = 8

class CheckBoxLargeView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.svg_check_box_unselected)
    }

    var checked = false
        set(value) {
            field = value
            setImageResource(
                if (value) R.drawable.svg_check_box_selected
                else R.drawable.svg_check_box_unselected
            )
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Adds EX dp on both sides to what the image measured, then pads by EX dp so the icon sits
        // centered while the clickable area grows. For example, an image measured at 24dp becomes
        // 40dp.
        setMeasuredDimension(measuredWidth + DensityUtils.dpToPx(EX * 2f).toInt(), measuredHeight + DensityUtils.dpToPx(EX * 2f).toInt())
        val padding = DensityUtils.dpToPx(EX.toFloat()).toInt()
        setPadding(padding, padding, padding, padding)

        // Until a listener is set, this installs a toggle-only listener through super, so
        // clickListener stays null and the check repeats on every measure.
        if (clickListener == null) {
            super.setOnClickListener {
                onSelfClick(it)
            }
        }
    }

    private fun onSelfClick(view: View) {
        checked = !checked
    }

    private var clickListener: OnClickListener? = null

    /**
     * Wraps the listener so checked flips before l runs, and l reads the new state. Passing null
     * still keeps the toggle.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
        super.setOnClickListener { view ->
            checked = !checked
            l?.onClick(view)
        }
    }
}
