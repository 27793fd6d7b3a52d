/*
 * Binds one day of a fifteen-day forecast into a card showing day and night icons, source labels
 * and temperatures, wind text, an optional air-quality badge and two curve views. The caller fills
 * forecast, aqiInfo, selectedDate and the six curve-point fields. bindViewHolder reads them on
 * every bind, so later changes show only after a rebind. A tap on the card root opens the main
 * activity for the record's date label.
 */
package app.forecast.day15

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.attribution.model.CityWeather
import app.attribution.model.WeatherRecord
import app.main.navigation.MainNavigator
import app.text.StringDecoder
import app.ui.binding2.CardDetailBinding
import app.ui.helpers.CurvePointBuilder
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class Day15ForecastSub1Item(val context: Context) : AbstractFlexibleItem<Day15ForecastSub1Item.Sub1ViewHolder>() {

    /**
     * When this is null, each icon falls back to the unknown-weather drawable, and the other reads
     * pass null on to the views or format calls.
     */
    var forecast: WeatherRecord? = null
    var aqiInfo: CityWeather? = null
    var selectedDate: String = ""

    /**
     * The colors are parsed once, when the item is built. Color.parseColor throws
     * IllegalArgumentException for an unrecognised color string, which would make construction
     * fail.
     */
    val line1StartColor = Color.parseColor(StringDecoder.decode(""))
    val line1EndColor = Color.parseColor(StringDecoder.decode(""))
    /**
     * These default to null and are passed to curveView1 unchanged on each bind, so they must be
     * set before the item is bound.
     */
    var line1HighStyle: CurvePointBuilder.CurvePoint? = null
    var line1MidStyle: CurvePointBuilder.CurvePoint? = null
    var line1LowStyle: CurvePointBuilder.CurvePoint? = null

    val line2StartColor = Color.parseColor(StringDecoder.decode(""))
    val line2EndColor = Color.parseColor(StringDecoder.decode(""))
    var line2HighStyle: CurvePointBuilder.CurvePoint? = null
    var line2MidStyle: CurvePointBuilder.CurvePoint? = null
    var line2LowStyle: CurvePointBuilder.CurvePoint? = null

    override fun getLayoutRes(): Int {
        return R.layout.main_item_day15_forecast_sub1
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Sub1ViewHolder, position: Int, payloads: MutableList<Any>?) {
        holder.binding.iconImage1.setImageResource(forecast?.dayWeather?.iconRes ?: R.drawable.weather_icon_unknow)
        holder.binding.iconImage2.setImageResource(forecast?.nightWeather?.iconRes ?: R.drawable.weather_icon_unknow)
        holder.binding.labelText1.text = selectedDate
        holder.binding.titleText.text = forecast?.dateLabel
        holder.binding.labelText2.text = forecast?.dayWeather?.source
        holder.binding.valueText1.text = context.getString(R.string.temperature, forecast?.dayTemperature)
        holder.binding.valueText2.text = context.getString(R.string.temperature, forecast?.nightTemperature)
        holder.binding.labelText3.text = forecast?.nightWeather?.source
        holder.binding.labelText5.text = context.getString(R.string.wind_direction, forecast?.windDirection)
        holder.binding.labelText4.text = context.getString(R.string.wind_level, forecast?.windLevel)

        // Any non-null aqi shows the badge, even an empty one. INVISIBLE, rather than GONE, keeps
        // the badge's layout space in both cases.
        if (aqiInfo?.aqi != null) {
            holder.binding.badgeLabel.visibility = View.VISIBLE
            holder.binding.badgeLabel.text = aqiInfo?.aqiLevel
            // With no color, the badge keeps whatever fill the recycled view last had.
            aqiInfo?.aqiColor?.let {
                holder.binding.badgeLabel.setCornerFillColor(it)
            }
        } else {
            holder.binding.badgeLabel.visibility = View.INVISIBLE
        }

        holder.binding.curveView1.setPoints(
            line1HighStyle,
            line1MidStyle,
            line1LowStyle,
            false,
            false,
            line1StartColor,
            line1EndColor
        )
        holder.binding.curveView2.setPoints(
            line2HighStyle,
            line2MidStyle,
            line2LowStyle,
            false,
            false,
            line2StartColor,
            line2EndColor
        )

        // Both branches set a background, so a recycled view never keeps the previous day's look.
        // Only a selectedDate equal to the decoded constant gets the active shape.
        if (selectedDate == StringDecoder.decode("")) {
            holder.binding.root.setBackgroundResource(R.drawable.shape_days15_item_active)
        } else {
            holder.binding.root.setBackgroundResource(R.drawable.select_ripple_rectangle_white)
        }
        // The listener is set again on each bind because the holder may have been recycled from
        // another item.
        holder.binding.root.setOnClickListener(::onItemClick)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): Sub1ViewHolder {
        return Sub1ViewHolder(CardDetailBinding.bind(view), adapter)
    }

    private fun onItemClick(view: View) {
        MainNavigator.launchMainActivity(context, forecast?.dateLabel ?: "")
    }

    class Sub1ViewHolder(val binding: CardDetailBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, adapter)

    /**
     * Identity equality together with a class-wide hash stays consistent: equal instances share a
     * hash, and distinct instances merely collide.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
