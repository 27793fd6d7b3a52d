package com.oh.app.modules.renrirel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

class RenriRelView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val childLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

    init {
        orientation = VERTICAL

        childLayoutParams.setMargins(0, resources.displayMetrics.density.toInt() * 4, 0, 0)
    }
}
