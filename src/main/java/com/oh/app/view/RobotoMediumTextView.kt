package com.oh.app.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view in Roboto Medium (assets/fonts/Roboto-Medium.ttf).
 */
class RobotoMediumTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    init {
        if (!isInEditMode) {
            typeface = robotoMedium ?: Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf").also { robotoMedium = it }
        }
    }

    companion object {
        private var robotoMedium: Typeface? = null
    }
}
