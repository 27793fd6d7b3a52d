/*
 * Draws a small badge that shows an air quality number inside an outlined frame. init builds one
 * TextView child with 10sp text and density-scaled padding. setAqi then puts the value into one of
 * six bands and sets the text, the text color and an outlined background for that band.
 */
package com.oh.app.main.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.hj.abc.ColorResolver
import app.text.StringDecoder
import com.oh.app.R

class OutlinedAQI(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * Set in init, before setAqi can be called.
     */
    lateinit var aqiText: TextView

    init {
        val density = resources.displayMetrics.density
        val size = 3f
        // The padding is 8 and 2 multiplied by density/3. On a density of 3.0 that gives 8 px by 2
        // px, and on a density of 1.5 it gives 4 px by 1 px.
        setPadding((8 * (density / size)).toInt(), (2 * (density / size)).toInt(), (8 * (density / size)).toInt(), (2 * (density / size)).toInt())
        aqiText = TextView(context)
        aqiText.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        aqiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        addView(aqiText)
    }

    @SuppressLint("")
    fun setAqi(aqi: Int) {
        // Bands are checked from the highest down, so each value falls into the first threshold it
        // exceeds: 301 and up is band 6, 201–300 band 5, 151–200 band 4, 101–150 band 3, 51–100
        // band 2, and 0–50 band 1. For example, 120 fails the checks for >300, >200 and >150, then
        // passes >100 and lands in band 3.
        if (aqi > 300) {
            aqiText.text = StringDecoder.decode("") + "$aqi"
            aqiText.setTextColor(ColorResolver.getColor(context, R.color.aqi_level_6_legend))
            setBackgroundResource(R.drawable.outlined_aqi_6)
        } else if (aqi > 200) {
            aqiText.text = StringDecoder.decode("") + "$aqi"
            aqiText.setTextColor(ColorResolver.getColor(context, R.color.aqi_level_5_legend))
            setBackgroundResource(R.drawable.outlined_aqi_5)
        } else if (aqi > 150) {
            aqiText.text = StringDecoder.decode("") + "$aqi"
            aqiText.setTextColor(ColorResolver.getColor(context, R.color.aqi_level_4_legend))
            setBackgroundResource(R.drawable.outlined_aqi_4)
        } else if (aqi > 100) {
            aqiText.text = StringDecoder.decode("") + "$aqi"
            aqiText.setTextColor(ColorResolver.getColor(context, R.color.aqi_level_3_legend))
            setBackgroundResource(R.drawable.outlined_aqi_3)
        } else if (aqi > 50) {
            aqiText.text = StringDecoder.decode("") + "$aqi"
            aqiText.setTextColor(ColorResolver.getColor(context, R.color.aqi_level_2_legend))
            setBackgroundResource(R.drawable.outlined_aqi_2)
        } else if (aqi >= 0) {
            aqiText.text = StringDecoder.decode("") + "$aqi"
            aqiText.setTextColor(ColorResolver.getColor(context, R.color.aqi_level_1_legend))
            setBackgroundResource(R.drawable.outlined_aqi_1)
        }
    }
}
