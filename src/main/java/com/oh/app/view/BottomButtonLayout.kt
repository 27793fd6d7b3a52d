/*
 * Wraps an inflated flash button and shadow view, and switches them between an enabled look and a
 * disabled look according to positive. Every write to positive reapplies the whole state, and the
 * constructor applies it once after finding both views.
 */
package com.oh.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat as ContextColors
import com.oh.app.common.R

class BottomButtonLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var flashButton: FlashButton
    private lateinit var shadowView: View

    init {
        // With attachToRoot true, inflate returns this layout itself, so the lookups search its
        // new children. This init block runs before positive's initializer, so updateButtonState
        // reads the default false and the disabled look is set at construction.
        val rootView = LayoutInflater.from(context).inflate(R.layout.common_bottom_button_layout, this, true)
        flashButton = rootView.findViewById(R.id.flash_button)!!
        shadowView = rootView.findViewById(R.id.button_shadow_view)!!
        updateButtonState()
    }

    var positive = false
        set(value) {
            field = value
            updateButtonState()
        }

    /**
     * Enabled means white text, a green background, clickable, startFlash and a visible shadow.
     * Disabled means faded black text, a gray background, not clickable, isBeating false, and the
     * shadow removed from layout by GONE.
     */
    private fun updateButtonState() {
        if (positive) {
            flashButton.setTextColor(ContextColors.getColor(context, R.color.white_color))
            flashButton.setBackgroundResource(R.drawable.primary_button_green)
            flashButton.isClickable = true
            flashButton.startFlash()
            shadowView.visibility = View.VISIBLE
        } else {
            flashButton.setTextColor(ContextColors.getColor(context, R.color.black_36_transparent))
            flashButton.setBackgroundResource(R.drawable.primary_button_gray)
            flashButton.isClickable = false
            flashButton.isBeating = false
            shadowView.visibility = View.GONE
        }
    }
}
