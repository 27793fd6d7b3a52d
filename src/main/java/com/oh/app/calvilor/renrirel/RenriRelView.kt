/*
 * Vertical LinearLayout whose refresh() gives every current child a wrap-content layout with a
 * fixed top gap, then asks for a new layout pass.
 */
package com.oh.app.calvilor.renrirel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

class RenriRelView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val childLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

    init {
        orientation = VERTICAL

        // density is truncated first, so at 1.5 density the gap is 1 * 4 = 4px, not 6px.
        childLayoutParams.setMargins(0, resources.displayMetrics.density.toInt() * 4, 0, 0)
    }

    // Lays each alert out with the spacing above it.
    fun refresh() {
        for (i in 0 until childCount) {
            // Each child gets its own copy of the template params.
            getChildAt(i).layoutParams = LinearLayout.LayoutParams(childLayoutParams)
        }
        requestLayout()
    }
}
