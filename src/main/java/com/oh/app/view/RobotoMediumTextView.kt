/*
 * Sets the Roboto Medium typeface from TypefaceCache at construction. If the cache returns null
 * the default typeface stays, and the editor preview skips the load.
 */
package com.oh.app.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import app.ui.helpers.TypefaceCache

/**
 * A text view in Roboto Medium (assets/fonts/Roboto-Medium.ttf).
 */
class RobotoMediumTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    init {
        if (!isInEditMode) {
            TypefaceCache.getTypeface("fonts/Roboto-Medium.ttf")?.let { typeface = it }
        }
    }
}
