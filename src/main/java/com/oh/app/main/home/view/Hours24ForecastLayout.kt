/*
 * Shows an hourly forecast as a horizontally scrolling list with one cell per entry in hours. The
 * outer view owns both data lists and the adapter. The inner adapter reads hours and aqiList at
 * the same position, so the two lists are expected to line up index by index. No method here
 * notifies the adapter, so callers that change the lists must do it themselves. Each cell gets its
 * icon and text from PartFactory and shows an AQI badge, and only the first cell gets a gradient
 * background.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hj.abc.AqiItem
import com.hj.abc.HourForecast
import com.hj.abc.Hours24Binding
import com.hj.abc.Hours24ItemBinding
import com.hj.abc.PartFactory
import app.text.StringDecoder
import com.oh.app.R

import java.util.Calendar

class Hours24ForecastLayout(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    lateinit var binding: Hours24Binding
    /**
     * Public and mutable; getItemCount reads its size on every call, so changes show only after
     * the adapter is notified.
     */
    var hours = arrayListOf<HourForecast>()
    var aqiList = arrayListOf<AqiItem>()
    /**
     * Built by the field initializer, before init attaches it to the RecyclerView.
     */
    var adapter = HourlyAdapter()

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.hours24_forecast_layout, this, false)
        addView(rootView)
        binding = Hours24Binding.bind(rootView)
        binding.rvData.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvData.adapter = adapter
        // A fixed size lets adapter content changes skip a relayout of the RecyclerView itself.
        binding.rvData.setHasFixedSize(true)
    }

    /**
     * Declared inner so it can read hours, aqiList and context from the enclosing layout.
     */
    inner class HourlyAdapter: RecyclerView.Adapter<HourViewHolder>() {
        override fun getItemCount(): Int = hours.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HourViewHolder {
            val rootView = LayoutInflater.from(context).inflate(R.layout.hours24_item, parent, false)
            return HourViewHolder(Hours24ItemBinding.bind(rootView))
        }

        override fun onBindViewHolder(holder: HourViewHolder, position: Int) {
            // Read on each bind, so the current-hour check follows the device clock at bind time.
            val dateNow = Calendar.getInstance()
            val hourForecast = hours[position]
            val part = PartFactory.part(hourForecast.weatherCode)

            // Compares hour as a string with the unpadded hour of day, so a clock hour of 9
            // matches "9" but not "09". The matching cell gets its own label instead of the hour
            // number.
            if (dateNow.get(Calendar.HOUR_OF_DAY).toString() == hourForecast.hour) {
                holder.binding.tvHour.text = StringDecoder.decode("")
            } else {
                holder.binding.tvHour.text = hourForecast.hour + StringDecoder.decode("")
            }
            holder.binding.tvTemperature.text = hourForecast.temperature + StringDecoder.decode("")
            holder.binding.tvWeather.text = part.text
            holder.binding.ivWeather.setImageResource(part.iconRes)
            holder.binding.tvWindDirection.text = hourForecast.windDirection
            holder.binding.tvWindLevel.text = hourForecast.windLevel + StringDecoder.decode("")

            // aqiList may be shorter than hours, or may hold an aqi that does not parse. Any
            // exception falls back to 0, which setAqi shows in the lowest band.
            try {
                holder.binding.outlinedAqi.setAqi(aqiList[position].aqi.toInt())
            } catch (e: Exception) {
                holder.binding.outlinedAqi.setAqi(0)
            }

            // Other positions get their background cleared because ViewHolders are recycled and
            // could otherwise keep the first cell's gradient.
            if (position == 0) {
                holder.binding.root.setBackgroundResource(R.drawable.forecast_item_gradient_bg)
            } else {
                holder.binding.root.setBackgroundResource(0)
            }
        }

    }

    class HourViewHolder(val binding: Hours24ItemBinding): RecyclerView.ViewHolder(binding.root)
}
