/*
 * Shows a pageable calendar of EventSummary days plus a header for the selected one.
 * bindViewHolder pads the list so the first summary lands in its weekday column. It then splits
 * the list into WeekRowItem pages of 21 cells, three rows of seven, inside a horizontal,
 * page-snapping RecyclerView. CalendarHolder owns the selection: its listener goes down to every
 * day cell. A tap sets selectedWeather and runs updateUi, which refreshes the header and gives
 * every page the selected formattedTime as its highlight key.
 */
package app.adapter.listener.temperature

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.listener.TemperatureListener
import app.attribution.model.EventSummary
import app.text.StringDecoder
import app.ui.PagerScrollTracker
import app.ui.binding2.IndicatorPanelBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WeatherCalendarAdapter(val context: Context) : AbstractFlexibleItem<WeatherCalendarAdapter.CalendarHolder>() {

    companion object {
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH)
    }

    var weathers: List<EventSummary>? = null

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = this::class.java.hashCode()

    override fun getLayoutRes(): Int {
        return R.layout.day40_item_weather_calendar
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: CalendarHolder, position: Int, payloads: MutableList<Any>?) {
        val weathers = weathers
        holder.items.clear()
        // Each bind resets the selection to the first summary, so any earlier tap is dropped.
        holder.selectedWeather = weathers?.first()
        if (weathers != null) {
            val tmp = arrayListOf<EventSummary?>()
            val day = weathers.first()?.timestamp
            if (day != null) {
                //按星期补齐首行空位
                val calendar = Calendar.getInstance()
                calendar.time = day
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so week - 1 nulls fill the columns before
                // the first day; a Wednesday start (4) adds three.
                val week = calendar.get(Calendar.DAY_OF_WEEK)
                for(i in 1 until week) {
                    tmp.add(null)
                }
            }
            for (weather in weathers) {
                tmp.add(weather)

                //每页21格
                if (tmp.size == 21) {
                    val add = WeekRowItem(context)
                    add.listener = holder.listener
                    add.setCityName(holder.cityName)
                    // A copy is needed because tmp is cleared and reused for the next page.
                    add.weathers = ArrayList(tmp)
                    holder.items.add(add)

                    tmp.clear()
                }
            }
            if (tmp.isNotEmpty()) {
                val add = WeekRowItem(context)
                add.listener = holder.listener
                add.setCityName(holder.cityName)
                add.weathers = ArrayList(tmp)
                holder.items.add(add)

                tmp.clear()
            }
        }

        // The indicator restarts at page 0 with one dot per page, and updateUi then draws the
        // header for the reset selection.
        holder.binding.indicator.updateIndicators(holder.items.size, 0)
        holder.updateUi()
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): CalendarHolder {
        val binding = IndicatorPanelBinding.bind(view)
        return CalendarHolder(binding, adapter)
    }

    class CalendarHolder(val binding: IndicatorPanelBinding, parentAdapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, parentAdapter) {

        var selectedWeather: EventSummary? = null
        val items: ArrayList<AbstractFlexibleItem<*>> = arrayListOf()
        /**
         * Wraps items, the same list that bindViewHolder clears and refills.
         */
        val adapter = FlexibleAdapter<AbstractFlexibleItem<*>>(items)
        val snapHelper = PagerSnapHelper()
        val indicatorHelper = PagerScrollTracker()

        var cityName = ""

        /**
         * Passed down through WeekRowItem to every DayCellItem, so a tap on any day ends up here.
         */
        val listener = object : TemperatureListener {
            @SuppressLint("")
            override fun onTemperatureBind(summary: EventSummary?) {
                selectedWeather = summary
                updateUi()
            }
        }

        init {
            binding.recyclerView.layoutManager = SmoothScrollLinearLayoutManager(binding.rootLayout.context, RecyclerView.HORIZONTAL, false)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.setHasFixedSize(true)

            // The snap helper settles the list on whole pages, and the tracker's page index moves
            // the indicator dot.
            snapHelper.attachToRecyclerView(binding.recyclerView)
            indicatorHelper.attach(binding.recyclerView)
            indicatorHelper.pageListener = object : PagerScrollTracker.PageListener {
                override fun onPageSelected(page: Int) {
                    binding.indicator.updateIndicators(items.size, page)
                }
            }
        }

        @SuppressLint("")
        fun updateUi() {
            // The selected summary's formattedTime becomes the key that DayCellItem compares to
            // mark the selected cell; with no selection the key is empty.
            cityName = selectedWeather?.formattedTime ?: ""

            for (item in items) {
                when(item) {
                    is WeekRowItem -> {
                        // Only stores the name; the cells see it when the row is bound again.
                        item.setCityName(cityName)
                    }
                }
            }

            // With no selection, the title shows the current date and valueText reads just "/°".
            val date = selectedWeather?.timestamp ?: Date()
            binding.titleText.text = dateFormat.format(date)
            binding.valueText.text = (selectedWeather?.lowTemperature ?: "") + "/" + (selectedWeather?.highTemperature ?: "") + "°"
            binding.footerText.text = selectedWeather?.weather?.source ?: ""

            binding.label.visibility = View.INVISIBLE

            // Gives the same items list back to the adapter so the rows can rebind with the new
            // name.
            adapter.updateDataSet(items, false)
        }
    }
}
