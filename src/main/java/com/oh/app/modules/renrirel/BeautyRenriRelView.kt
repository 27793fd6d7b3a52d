/*
 * LinearLayout that sets vertical orientation when it is built, so its children stack top to
 * bottom, and adds no other layout logic.
 */
package com.oh.app.modules.renrirel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

class BeautyRenriRelView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val childLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

    init {
        orientation = VERTICAL
    }
}
