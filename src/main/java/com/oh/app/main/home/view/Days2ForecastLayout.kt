/*
 * Inflates a two-card view, one card for today and one for tomorrow, and keeps its binding for
 * later updates. Clicking a card logs a line and sends a broadcast with two integer extras.
 * setData fills both cards from the first two list entries, mapping each weather code through
 * PartFactory to an icon and a text.
 */
package com.oh.app.main.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.hj.abc.Days2ForecastBinding
import com.hj.abc.HourlyItem
import com.hj.abc.Logger
import com.hj.abc.PartFactory
import app.text.StringDecoder
import com.oh.app.R

class Days2ForecastLayout(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Assigned in init, so setData can use it as soon as the view is constructed.
     */
    lateinit var binding: Days2ForecastBinding

    init {
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // the single child of this LinearLayout.
        val rootView = LayoutInflater.from(context).inflate(R.layout.days2_forecast_layout, this, false)
        addView(rootView)
        binding = Days2ForecastBinding.bind(rootView)
        // Today's card broadcasts day index 0, tomorrow's card day index 1
        binding.todayLayout.setOnClickListener { Logger.log(StringDecoder.decode(""))
            context.sendBroadcast(Intent(StringDecoder.decode("")).apply {
                putExtra(StringDecoder.decode(""), 0x01)
                putExtra(StringDecoder.decode(""), 0x00)
            })
        }
        binding.tomorrowLayout.setOnClickListener { Logger.log(StringDecoder.decode(""))
            context.sendBroadcast(Intent(StringDecoder.decode("")).apply {
                // The first extra carries the same value as on the today card; only the second
                // extra differs between the two cards.
                putExtra(StringDecoder.decode(""), 0x01)
                putExtra(StringDecoder.decode(""), 0x01)
            })
        }
    }

    @SuppressLint("")
    fun setData(data: ArrayList<HourlyItem>) {
        // Expects at least two items; a list with fewer throws IndexOutOfBoundsException at index
        // 0 or 1.
        val day1 = data[0x00]
        val part1 = PartFactory.part(day1.weatherCode)
        binding.ivTodayWeather.setImageResource(part1.iconRes)
        // Shows wind followed by temperature, with a degree sign appended after the temperature.
        binding.tvTodayTemperature.text = "${day1.wind}" + "" + "${day1.temperature}°"
        binding.tvTodayWeather.text = part1.text

        val day2 = data[0x01]
        val part2 = PartFactory.part(day2.weatherCode)
        binding.ivTomorrowWeather.setImageResource(part2.iconRes)
        binding.tvTomorrowTemperature.text = "${day2.wind}" + "" + "${day2.temperature}°"
        binding.tvTomorrowWeather.text = part2.text
    }


}
