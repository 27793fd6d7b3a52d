/*
 * Builds one page of the calendar: each entry of weathers becomes a DayCellItem in a seven-column
 * grid, and nulls stay as empty padding cells. Each bind creates the cells anew and copies
 * listener and cityName into them. From each summary it derives the rainy highlight, the date
 * label and the temperature text.
 */
package app.adapter.listener.temperature

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.listener.TemperatureListener
import app.attribution.model.EventSummary
import app.text.StringDecoder
import app.ui.binding2.ListBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.ArrayList
import java.util.Date

class WeekRowItem(val context: Context) : AbstractFlexibleItem<WeekRowItem.WeekRowHolder>() {

    var listener: TemperatureListener? = null
    var weathers: List<EventSummary?>? = null
    /**
     * Changed only through setCityName and read at bind time, so a new value shows after the next
     * bind.
     */
    private var cityName = ""

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = this::class.java.hashCode()

    override fun getLayoutRes(): Int {
        return R.layout.day40_item_weather_calendar_sub
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: WeekRowHolder, position: Int, payloads: MutableList<Any>?) {
        // The holder keeps the listener so the new cells get the one from the latest bind.
        holder.listener = listener
        val weathers = weathers
        val cityName = cityName
        // Cleared first because the holder is recycled between pages.
        holder.items.clear()

        if (weathers != null) {
            for (weather in weathers) {
                val add = DayCellItem(context)
                add.listener = holder.listener
                add.cityName = cityName
                add.weather = weather
                // A null summary or missing weather means no highlight.
                add.highlighted = weather?.weather?.isRainy() ?: false

                add.dateText = (weather?.timestamp)?.let { date ->
                    val formatText = DayCellItem.dateFormat.format(date)
                    val nowText = DayCellItem.dateFormat.format(Date())
                    // Today is found by comparing formatted text, so any date whose formatted
                    // string equals that of now gets the today label.
                    when {
                        formatText == nowText -> {
                            StringDecoder.decode("")
                        }
                        // Otherwise the label is either the text after a decoded prefix plus a
                        // decoded suffix, or the text before a decoded separator, both taken from
                        // the same formatted date.
                        formatText.startsWith(StringDecoder.decode("")) -> {
                            formatText.substringAfter(StringDecoder.decode("")) + StringDecoder.decode("")
                        }
                        else -> {
                            formatText.substringBefore(StringDecoder.decode(""))
                        }
                    }

                } ?: ""

                // Missing temperatures become empty strings, so a null summary gives "/°".
                add.temperatureText = "" + (weather?.lowTemperature ?: "") + '/' + (weather?.highTemperature ?: "") + '°'
                holder.items.add(add)
            }
        }
        holder.adapter.updateDataSet(holder.items, false)
    }

    fun setCityName(cityName: String) {
        this.cityName = cityName
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): WeekRowHolder {
        val binding = ListBinding.bind(view)
        return WeekRowHolder(binding, adapter)
    }

    class WeekRowHolder(val binding: ListBinding, parentAdapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, parentAdapter) {

        val items: ArrayList<AbstractFlexibleItem<*>> = arrayListOf()
        val adapter = FlexibleAdapter<AbstractFlexibleItem<*>>(items)
        var listener: TemperatureListener? = null

        init {
            // Seven columns lay the padded list out in weekday order, one week per row.
            binding.recyclerView.layoutManager = SmoothScrollGridLayoutManager(binding.rootLayout.context, 7)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.setHasFixedSize(true)
        }
    }
}
