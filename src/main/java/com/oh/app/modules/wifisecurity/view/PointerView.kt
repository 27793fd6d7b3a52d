package com.oh.app.modules.wifisecurity.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PointerView(context: Context, attrs: AttributeSet): AppCompatImageView(context, attrs) {
    private val alpha = 224
    // the rotation that the layout gives the pointer, at the dial's start
    val baseRotation = rotation
}
