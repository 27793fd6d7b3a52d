/*
 * Inflates the weather indicator layout into this view. openAqiActivity starts the AQI screen from
 * this view's context after AppUtils sets the intent's flags.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import core.app.base.binding.WeatherIndicatorBinding
import app.util2.AppUtils
import com.oh.app.R
import com.oh.app.calvilor.aqi.AqiActivity

class WeatherIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    lateinit var binding: WeatherIndicatorBinding

    init {
        // Inflates the layout, attaches it to this view and keeps its binding.
        LayoutInflater.from(context)
            .inflate(R.layout.main_weather_indicator_view, this, false)
            ?.also(this::addView)?.let(WeatherIndicatorBinding::bind)?.run(::binding::set)
    }

    fun openAqiActivity(view: View?) {
        val intent = Intent(context, AqiActivity::class.java)
        // Flags must be added before startActivity, because the intent is read at launch.
        AppUtils.addActivityFlags(intent, context)
        context.startActivity(intent)
    }
}
