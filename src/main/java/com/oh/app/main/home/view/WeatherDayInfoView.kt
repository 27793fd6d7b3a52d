/*
 * Fills a day's weather card from a WeatherReport. bindData picks one hourly entry and writes its
 * date, weather, temperature range and air-quality level into the binding set in init. It also
 * keeps the formatted date in dateText.
 */
package com.oh.app.main.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.attribution.model.WeatherReport
import core.app.base.binding.WeatherDayInfoBinding
import app.ui.helpers.AqiLevelHelper
import app.ui.helpers.DateFormatter
import com.oh.app.R

class WeatherDayInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Holds the chosen entry's formatted date-time and is cleared when it has no timestamp, while
     * the label shows a relative date.
     */
    var dateText: String = ""
    lateinit var binding: WeatherDayInfoBinding

    init {
        // Inflates the layout, attaches it to this view and keeps its binding.
        LayoutInflater.from(context).inflate(R.layout.main_weather_day_info_view, this, false)
            ?.also(this::addView)?.let(WeatherDayInfoBinding::bind)?.run(::binding::set)
    }

    @SuppressLint("")
    fun bindData(weatherData: WeatherReport?, isToday: Boolean) {
        // Today uses the first hourly entry and other days the last. A null report or empty list
        // gives null, and later lines then fall back to empty values.
        val hourlyWeather =
            (if (isToday) weatherData?.hourly?.firstOrNull() else weatherData?.hourly?.lastOrNull())

        hourlyWeather?.timestamp?.let { time ->
            dateText = DateFormatter.formatDateTime(time)
        }

        when (val time = hourlyWeather?.timestamp) {
            null -> {
                dateText = ""
                binding.dateLabel.text = ""
            }

            else -> {
                binding.dateLabel.text =
                    DateFormatter.formatRelativeDate(time)
            }
        }

        binding.weatherLabel.text = hourlyWeather?.dayWeather?.source.orEmpty()
        // Low 12 and high 20 give 12~20°, and a missing side is left blank.
        binding.temperatureLabel.text = "${hourlyWeather?.lowTemperature.orEmpty()}~${hourlyWeather?.highTemperature.orEmpty()}\u00B0"

        // One level string from the current AQI both labels the badge and picks its fill colour.
        val aqiLevel = AqiLevelHelper.getAqiLevel(weatherData?.airQuality?.current?.aqi.orEmpty())
        val aqiColor = AqiLevelHelper.getAqiColor(aqiLevel)
        binding.aqiLabel.text = aqiLevel
        binding.aqiLabel.cornerFillColor = aqiColor
    }
}
