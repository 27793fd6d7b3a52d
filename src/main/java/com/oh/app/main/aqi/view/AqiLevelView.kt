/*
 * Shows an air-quality level as small centred 10sp text. Its text colour and background resource
 * are looked up in TemperatureMapper from the same level string, so all three change together.
 */
package com.oh.app.main.aqi.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.text.StringDecoder
import com.hj.abc.TemperatureMapper

class AqiLevelView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        text = StringDecoder.decode("")
        textSize = 10.toFloat()
        gravity = Gravity.CENTER
        setTextColor(TemperatureMapper.colorFor(StringDecoder.decode("")))
        setBackgroundResource(TemperatureMapper.backgroundFor(StringDecoder.decode("")))
    }

    /**
     * Replaces the styling applied in init; call it again whenever the level changes.
     */
    fun setAqiLevel(levelString: String) {
        text = levelString
        setTextColor(TemperatureMapper.colorFor(levelString))
        setBackgroundResource(TemperatureMapper.backgroundFor(levelString))
    }
}
