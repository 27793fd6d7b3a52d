/*
 * Builds a small colored text badge on demand. setType creates a TextView and picks its text, text
 * color and background from either the cooling or the heating resources.
 */
package com.oh.app.calvilor.day40.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.oh.app.R

class TrendLabel(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {


    // Type 0 shows the cooling label, anything else the heating label
    fun setType(type: Int) {

        val textView = TextView(context).apply {
            // A plain float textSize is read in sp, the TextView default unit.
            textSize = 10f
        }
        val colorRes = if (type == 0) R.color.days40_label_cooling else R.color.days40_label_heating
        val backgroundRes = if (type == 0) R.drawable.days40_label_bg_cooling else R.drawable.days40_label_bg_heating

        textView.setText(if (type == 0) R.string.days40_label_cooling else R.string.days40_label_heating)
        textView.setTextColor(ContextCompat.getColor(context, colorRes))

        setBackgroundResource(backgroundRes)
        // These padding values are raw pixels and are not scaled by density.
        setPadding(8, 4, 8, 4)
        addView(textView)

    }

}
