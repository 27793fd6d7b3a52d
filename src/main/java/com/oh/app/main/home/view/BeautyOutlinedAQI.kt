/*
 * Draws a small outlined badge that shows an AQI number. The text colour and background are chosen
 * from six bands by threshold. The TextView is built in code instead of being inflated, and setAqi
 * picks the band from the highest threshold the value exceeds.
 */
package com.oh.app.main.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.text.StringDecoder
import com.oh.app.R

class BeautyOutlinedAQI @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    lateinit var aqiText: TextView

    init {
        // Padding scales relative to density 3. At density 3 the padding is 8 by 2 pixels. At
        // density 2 it is 8×0.667=5.33, truncated to 5, by 2×0.667=1.33, truncated to 1.
        val scale = resources.displayMetrics.density / 3
        val paddingH = (8 * scale).toInt()
        val paddingV = (2 * scale).toInt()
        setPadding(paddingH, paddingV, paddingH, paddingV)

        aqiText = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Sizing in sp makes the text follow the user's font-scale setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        }
        addView(aqiText)
    }

    @SuppressLint("")
    fun setAqi(aqi: Int) {
        if (aqi > 300) {
            aqiText.text = StringDecoder.decode("") + aqi
            aqiText.setTextColor(ContextCompat.getColor(context, R.color.aqi_level_6_legend))
            setBackgroundResource(R.drawable.beauty_outlined_aqi_6)
        } else if (aqi > 200) {
            aqiText.text = StringDecoder.decode("") + aqi
            aqiText.setTextColor(ContextCompat.getColor(context, R.color.aqi_level_5_legend))
            setBackgroundResource(R.drawable.beauty_outlined_aqi_5)
        } else if (aqi > 150) {
            aqiText.text = StringDecoder.decode("") + aqi
            aqiText.setTextColor(ContextCompat.getColor(context, R.color.aqi_level_4_legend))
            setBackgroundResource(R.drawable.beauty_outlined_aqi_4)
        } else if (aqi > 100) {
            aqiText.text = StringDecoder.decode("") + aqi
            aqiText.setTextColor(ContextCompat.getColor(context, R.color.aqi_level_3_legend))
            setBackgroundResource(R.drawable.beauty_outlined_aqi_3)
        } else if (aqi > 50) {
            aqiText.text = StringDecoder.decode("") + aqi
            aqiText.setTextColor(ContextCompat.getColor(context, R.color.aqi_level_2_legend))
            setBackgroundResource(R.drawable.beauty_outlined_aqi_2)
        } else if (aqi >= 0) {
            aqiText.text = StringDecoder.decode("") + aqi
            aqiText.setTextColor(ContextCompat.getColor(context, R.color.aqi_level_1_legend))
            setBackgroundResource(R.drawable.beauty_outlined_aqi_1)
        }
    }
}
