/*
 * Shows a two-column summary of today's and tomorrow's weather, each with an icon, a signed
 * temperature ending in '°' and a weather text. The init block inflates the layout and wires both
 * columns to send a broadcast. The two broadcasts carry the same action and extra keys, and the
 * second int extra is 0 for today and 1 for tomorrow. setData fills the two columns from the first
 * two hourly items.
 */
package com.oh.app.main.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.hj.abc.BeautyDays2ForecastBinding
import com.hj.abc.CommonUtils
import com.hj.abc.HourlyItem
import com.hj.abc.Logger
import com.hj.abc.PartFactory
import app.text.StringDecoder
import com.oh.app.R
import java.util.ArrayList

class BeautyDays2ForecastLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs) {

    lateinit var binding: BeautyDays2ForecastBinding

    init {
        // Inflating with attachToRoot false and then calling addView makes the inflated root the
        // single child, and binding is bound to that root.
        val inflate = LayoutInflater.from(getContext())
            .inflate(R.layout.beauty_days2_forecast_layout, this, false)
        addView(inflate)
        binding = BeautyDays2ForecastBinding.bind(inflate)

        binding.todayLayout.setOnClickListener {
            Logger.log(StringDecoder.decode(""))
            context.sendBroadcast(Intent(StringDecoder.decode(""))
                .apply {
                    putExtra(StringDecoder.decode(""), 1)
                    putExtra(StringDecoder.decode(""), 0)
                })
        }
        // Matches the today listener except that the second extra is 1 instead of 0, so a receiver
        // tells the columns apart by that value alone.
        binding.tomorrowLayout.setOnClickListener {
            Logger.log(StringDecoder.decode(""))
            context.sendBroadcast(Intent(StringDecoder.decode(""))
                .apply {
                    putExtra(StringDecoder.decode(""), 1)
                    putExtra(StringDecoder.decode(""), 1)
                })
        }
    }

    @SuppressLint("")
    fun setData(hourlyList: ArrayList<HourlyItem>) {
        val today = hourlyList[0]
        // The icon and the weather text come from the same part object, so they always describe
        // the same weather code.
        val todayPart = PartFactory.create(today.weatherCode)
        binding.todayIcon.setImageResource(todayPart.iconRes)
        val todayText = StringBuilder()
        CommonUtils.appendSign(todayText, today.sign, "")
        binding.todayTemperature.text = todayText.append(today.temperature).append('°').toString()
        binding.todayWeather.text = todayPart.text

        val tomorrow = hourlyList[1]
        val tmPart = PartFactory.create(tomorrow.weatherCode)
        binding.tomorrowIcon.setImageResource(tmPart.iconRes)
        val tomorrowText = StringBuilder()
        CommonUtils.appendSign(tomorrowText, tomorrow.sign, "")
        binding.tomorrowTemperature.text = tomorrowText.append(tomorrow.temperature).append('°').toString()
        binding.tomorrowWeather.text = tmPart.text
    }
}
