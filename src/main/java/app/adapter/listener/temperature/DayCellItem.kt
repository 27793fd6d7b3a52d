/*
 * Renders one day cell of the calendar grid: WeekRowItem fills its fields, and the holder's
 * StatusCardBinding shows them. A null weather keeps the cell's space but hides its content. A tap
 * reports the summary through listener. The background marks the cell whose summary's
 * formattedTime equals cityName.
 */
package app.adapter.listener.temperature

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.listener.TemperatureListener
import app.attribution.model.EventSummary
import app.text.StringDecoder
import app.ui.binding2.StatusCardBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * @property dateText 格式化日期文本
 * @property cityName 当前选中城市名
 */
class DayCellItem(context: Context) : AbstractFlexibleItem<DayCellItem.DayCellHolder>() {

    companion object {
        /**
         * Shared by every DayCellItem and used by WeekRowItem to build dateText, so its pattern
         * shapes both the cell labels and the today check.
         */
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH)
    }

    var listener: TemperatureListener? = null
    var weather: EventSummary? = null
    /**
     * WeekRowItem sets this from isRainy(), and it only toggles messageText.
     */
    var highlighted: Boolean = false
    var dateText: String = ""
    var temperatureText: String = ""
    var cityName: String = ""

    /**
     * Identity equality makes two items with equal data still distinct entries; hashCode returns
     * one value for every instance, which stays consistent with that.
     */
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = this::class.java.hashCode()

    override fun getLayoutRes(): Int {
        return R.layout.day40_item_weather_calendar_cell
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: DayCellHolder, position: Int, payloads: MutableList<Any>?) {
        val weather = weather
        if (weather == null) {
            // INVISIBLE rather than GONE keeps the padding cell's slot, so the seven-column grid
            // keeps each day under its weekday.
            holder.binding.rootLayout.visibility = View.INVISIBLE
        } else {
            holder.binding.rootLayout.visibility = View.VISIBLE

            holder.binding.iconImage.setImageResource(weather.weather?.iconRes ?: R.drawable.weather_icon_unknow)

            if (highlighted) {
                holder.binding.messageText.visibility = View.VISIBLE
            } else {
                holder.binding.messageText.visibility = View.INVISIBLE
            }

            holder.binding.titleText.text = dateText
            holder.binding.typefaceText.text = temperatureText
        }

        // Reads the weather property when tapped rather than the local copy taken at bind time.
        holder.binding.rootLayout.setOnClickListener { listener?.onTemperatureBind(this.weather) }

        //城市名和原始数据匹配，设置背景
        if (cityName == weather?.formattedTime && dateText.isNotEmpty()) {
            // Selected only when cityName matches the summary's formattedTime and dateText is
            // non-empty.
            holder.binding.innerLayout.setBackgroundResource(R.drawable.calendar_day_selected)
        } else {
            // Both branches set a background so that a recycled holder does not keep the selected
            // background from an earlier bind.
            holder.binding.innerLayout.setBackgroundResource(R.color.white_00_transparent)
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): DayCellHolder {
        val binding = StatusCardBinding.bind(view)
        return DayCellHolder(binding, adapter)
    }

    class DayCellHolder(val binding: StatusCardBinding, parentAdapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, parentAdapter)
}
