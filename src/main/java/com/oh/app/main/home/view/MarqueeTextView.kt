package com.oh.app.main.home.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    // Always reports focus so the marquee keeps scrolling
    override fun isFocused(): Boolean {
        return true
    }
}
