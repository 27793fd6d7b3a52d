/*
 * TextView that always reports itself focused, so the marquee scrolling that TextView runs only
 * for focused or selected views keeps going without real focus.
 */
package com.oh.minitools.marquee

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MiniToolsMarqueeTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet) {

    /**
     * 强制声明自己是焦点。
     */
    override fun isFocused(): Boolean {
        return true
    }

}
