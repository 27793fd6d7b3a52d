/*
 * Shows a horizontally scrolling row of hourly forecast cards. Each card has an hour label, a
 * temperature in a custom typeface, wind, weather text, an icon and an AQI badge. The public
 * hourItems and aqiItems lists are read by position in the inner adapter at bind time. Nothing
 * here calls notify methods, so changes to the lists appear only after the adapter is notified.
 * The card at position 0 gets a gradient background.
 */
package com.oh.app.main.home.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hj.abc.AqiItem
import com.hj.abc.BeautyHours24ForecastBinding
import com.hj.abc.BeautyHours24ItemBinding
import com.hj.abc.HourItem
import com.hj.abc.PartFactory
import app.text.StringDecoder
import com.oh.app.R
import java.util.ArrayList
import java.util.Calendar

class BeautyHours24ForecastLayout @JvmOverloads constructor(
    context: Context, attributes: AttributeSet
) : LinearLayout(context, attributes) {
    /**
     * getItemCount and onBindViewHolder read this list directly, and aqiItems is indexed by the
     * same position.
     */
    var hourItems = ArrayList<HourItem>()
    var aqiItems = ArrayList<AqiItem>()
    /**
     * The adapter is created with the layout, so its typeface is loaded once per layout rather
     * than on every bind.
     */
    val adapter = ForecastAdapter()

    lateinit var binding: BeautyHours24ForecastBinding

    init {
        val inflate = LayoutInflater.from(getContext())
            .inflate(R.layout.beauty_hours24_forecast_layout, this, false)
        addView(inflate)
        binding = BeautyHours24ForecastBinding.bind(inflate)

        binding.recyclerView.apply {
            // The layout is horizontal and not reversed, so index 0, the highlighted card, sits at
            // the left.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@BeautyHours24ForecastLayout.adapter
            // This tells RecyclerView that its own size does not change when the adapter's
            // contents change.
            setHasFixedSize(true)
        }
    }

    inner class ForecastAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The typeface is created once per adapter and shared by every card's temperature.
         */
        val typeface: Typeface = Typeface.createFromAsset(
            context.assets,
            StringDecoder.decode("")
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForecastViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val binding = BeautyHours24ItemBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.beauty_hours24_item, parent, false)
            )
            return ForecastViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder returns only ForecastViewHolder.
            val viewHolder: ForecastViewHolder = holder as ForecastViewHolder
            // The current hour (0–23) is read on each bind and compared as a string with the
            // item's hour. An hour of 9 becomes "9", so it matches "9" but not "09".
            val nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

            val part = PartFactory.create(hourItems[position].weatherCode)
            if (nowHour.toString() == hourItems[position].hour) {
                viewHolder.binding.hour.text = StringDecoder.decode("")
            } else {
                viewHolder.binding.hour.text = hourItems[position].hour + StringDecoder.decode("")
            }
            viewHolder.binding.temperature.text = hourItems[position].temperature + StringDecoder.decode("")
            viewHolder.binding.temperature.typeface = typeface
            viewHolder.binding.windDirection.text = hourItems[position].windDirection
            viewHolder.binding.weather.text = hourItems[position].weather
            viewHolder.binding.windLevel.text = hourItems[position].windLevel + StringDecoder.decode("")
            viewHolder.binding.icon.setImageResource(part.iconRes)
            // Any exception here, such as a position past the end of aqiItems or a value that
            // toInt rejects, falls back to setAqi(0).
            try {
                viewHolder.binding.aqi.setAqi(aqiItems[position].value.toInt())
            } catch (ignore: Exception) {
                viewHolder.binding.aqi.setAqi(0)
            }
            // Only the first (current) hour gets the highlight background
            if (position == 0) {
                viewHolder.binding.root
                    .setBackgroundResource(R.drawable.forecast_item_gradient_bg)
            } else {
                // Clearing the background is needed because holders are recycled. Without it, a
                // card reused from position 0 would keep the gradient.
                viewHolder.binding.root.setBackgroundResource(0)
            }
        }

        override fun getItemCount(): Int {
            // The count comes from hourItems only, and aqiItems does not affect it.
            return hourItems.size
        }
    }

    class ForecastViewHolder(val binding: BeautyHours24ItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
