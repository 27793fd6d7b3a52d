package com.oh.app.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view drawn half bold: the glyphs are stroked as well as filled.
 */
class MediumBoldTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        paint.style = android.graphics.Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.8f
    }
}
