/*
 * Binds one hourly forecast entry into a row for a FlexibleAdapter list, made of a weather icon,
 * hour, source, wind texts, an air-quality badge and a temperature curve. The caller sets the
 * nullable public fields before the row is bound, and bindViewHolder reads them on each bind. Two
 * colors are parsed once per item and handed to the curve view along with the point fields.
 */
package app.forecast.day15

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.attribution.model.LinkedRecord
import app.attribution.model.TextRecord
import app.ui.binding2.CircleLabelCurveBinding
import app.ui.helpers.AqiLevelHelper
import app.ui.helpers.CurvePointBuilder
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class HourlyForecastSubItem(private val context: Context) :
    AbstractFlexibleItem<HourlyForecastSubItem.ViewHolder>() {

    /**
     * Parsed once at construction and reused on every bind; Color.parseColor throws
     * IllegalArgumentException if the decoded text is not a color it accepts.
     */
    private val startColor = Color.parseColor(
        StringDecoder.decodeString("")
    )
    private val endColor = Color.parseColor(
        StringDecoder.decodeString("")
    )

    /**
     * The three curve point fields go straight to setPoints in the order max, min, trend, and may
     * be null there.
     */
    var trendScale: CurvePointBuilder.CurvePoint? = null
    var airQuality: TextRecord? = null
    var minValue: CurvePointBuilder.CurvePoint? = null
    var maxValue: CurvePointBuilder.CurvePoint? = null
    var hourForecast: LinkedRecord? = null

    /**
     * Every instance shares the same hash while equals is identity, so distinct items only collide
     * on hash and are still unequal.
     */
    override fun hashCode(): Int {
        return HourlyForecastSubItem::class.java.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun getLayoutRes(): Int {
        return R.layout.main_item_hours24_forecast_sub
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ViewHolder {
        return ViewHolder(CircleLabelCurveBinding.bind(view), adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ViewHolder,
        position: Int,
        payloads: List<Any?>?
    ) {
        val binding = holder.binding
        // A missing forecast or weather falls back to the unknown icon; the text fields below pass
        // a null argument into the format strings instead.
        binding.iconImage.setImageResource(
            hourForecast?.weather?.iconRes ?: R.drawable.weather_icon_unknow
        )

        binding.titleText.text = context.getString(R.string.hours24_date, hourForecast?.hour)
        binding.subtitleText.text = hourForecast?.weather?.source
        binding.footerText.text = context.getString(R.string.wind_direction, hourForecast?.windDirection)
        binding.typefaceText.text = context.getString(R.string.wind_level, hourForecast?.windLevel)

        val aqiValue = airQuality?.aqi
        if (aqiValue != null) {
            binding.badgeLabel.visibility = View.VISIBLE
            val aqi = AqiLevelHelper.getAqiLevel(aqiValue)
            binding.badgeLabel.setText(aqi)
            binding.badgeLabel.setCornerFillColor(AqiLevelHelper.getAqiColor(aqi))
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row's layout does not
            // shift when air quality is absent.
            binding.badgeLabel.visibility = View.INVISIBLE
        }

        // A missing temperature is formatted as an empty string instead of null.
        val hourlyTemperature = hourForecast?.temperature ?: ""
        binding.curveView.setText(context.getString(R.string.temperature, hourlyTemperature))
        binding.curveView.setPoints(
            maxValue,
            minValue,
            trendScale,
            false,
            false,
            startColor,
            endColor
        )
    }

    class ViewHolder(val binding: CircleLabelCurveBinding, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(binding.root, adapter)
}
