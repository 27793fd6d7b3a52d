/*
 * Text view that, outside the layout editor, reads the typeface_name attribute and, when it is
 * present, applies the typeface TypefaceCache returns for a key built from a decoded prefix plus
 * that name.
 */
package com.oh.app.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.oh.app.common.R

import app.text.StringDecoder
import app.ui.helpers.TypefaceCache

/**
 * A text view that applies the typeface named by the `typeface_name` attribute.
 */
class TypefaceTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatTextView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Skipped in the layout editor preview, so no typeface lookup happens there.
        if (!isInEditMode) {
            val typefaceName = attrs?.let {
                val a = context.obtainStyledAttributes(it, R.styleable.TypefaceTextView)
                val typefaceName = a.getString(R.styleable.TypefaceTextView_typeface_name)
                // The typed array is recycled right after reading, before any lookup.
                a.recycle()
                typefaceName
            }

            if (typefaceName != null) {
                // If the cache returns null, the default typeface stays in place.
                TypefaceCache.getTypeface(StringDecoder.decodeString("") + typefaceName)?.let {
                    typeface = it
                }
            }
        }
    }
}
