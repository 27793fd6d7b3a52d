/*
 * Binds one day of the fifteen-day forecast into a compact row showing the day icon, the
 * selected-date subtitle, the date title, a source footer, a combined temperature string and an
 * optional air-quality badge. It reads the same three caller-set fields as the card item on every
 * bind. A tap opens the main activity for the record's date label, or with an empty label when
 * there is no record.
 */
package app.forecast.day15

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.attribution.model.CityWeather
import app.attribution.model.WeatherRecord
import app.main.navigation.MainNavigator
import app.ui.binding2.LabelRowBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class Day15ForecastSub2Item(val context: Context) : AbstractFlexibleItem<Day15ForecastSub2Item.Sub2ViewHolder>() {

    var forecast: WeatherRecord? = null
    var aqiInfo: CityWeather? = null
    var selectedDate: String = ""

    override fun getLayoutRes(): Int {
        return R.layout.main_item_day15_forecast_sub2
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Sub2ViewHolder, position: Int, payloads: MutableList<Any>?) {
        holder.binding.iconImage.setImageResource(forecast?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow)
        holder.binding.subtitleText.text = selectedDate
        holder.binding.titleText.text = forecast?.dateLabel
        holder.binding.footerText.text = forecast?.dayWeather?.source
        // Night temperature is the first format argument and day temperature the second, so the
        // string resource's placeholder order decides where each appears.
        holder.binding.valueText.text = context.getString(R.string.temperatures, forecast?.nightTemperature, forecast?.dayTemperature)

        // Unlike the card item, an empty aqi hides the badge here. A null aqiInfo or a null aqi
        // makes the comparison false and hides it too.
        if (aqiInfo?.aqi?.isNotEmpty() == true) {
            holder.binding.badgeLabel.text = aqiInfo?.aqiLevel
            aqiInfo?.aqiColor?.let {
                holder.binding.badgeLabel.setCornerFillColor(it)
            }
            holder.binding.badgeLabel.visibility = View.VISIBLE
        } else {
            holder.binding.badgeLabel.visibility = View.INVISIBLE
        }
        // The listener is reassigned on every bind because recycled holders carry the previous
        // item's listener.
        holder.binding.root.setOnClickListener(::onItemClick)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): Sub2ViewHolder {
        return Sub2ViewHolder(LabelRowBinding.bind(view), adapter)
    }

    class Sub2ViewHolder(val binding: LabelRowBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter)

    private fun onItemClick(view: View?) {
        MainNavigator.launchMainActivity(context, forecast?.dateLabel ?: "")
    }

    /**
     * Each instance is its own adapter item, even when two rows hold the same record.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
