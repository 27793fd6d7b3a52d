/*
 * Shows a horizontal strip of hourly sub-items inside one card, with a temperature curve drawn
 * across them. On bind, it reads the report's daily entries and scales each temperature between
 * the minimum and maximum. CurvePointBuilder turns those values into curve points. Each sub-item
 * gets its own point, its neighbours' points and the air quality entry for the same hour. The
 * holder owns the inner list and adapter; every bind replaces the list contents and pushes them to
 * that adapter.
 */
package app.forecast.day15

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.attribution.model.WeatherReport
import app.ui.SharedRecyclerPool
import app.ui.binding2.ConstraintRecyclerBinding2
import app.ui.helpers.CurvePointBuilder
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class Hours24ForecastItem(val context: Context) : AbstractFlexibleItem<Hours24ForecastItem.Hours24ViewHolder>() {

    /**
     * Set before binding; when it is null, binding empties the strip.
     */
    var forecast: WeatherReport? = null

    override fun equals(other: Any?) = this === other

    override fun hashCode() = javaClass.hashCode()

    override fun getLayoutRes() = R.layout.main_item_hours24_forecast

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: Hours24ViewHolder, position: Int, payloads: List<Any?>?) {
        val weatherForecast = forecast

        holder.items.clear()

        val hourList = weatherForecast?.daily
        val airQualityReport = weatherForecast?.airQuality
        val hourList2 = airQualityReport?.hourly

        hourList?.let {

            // Starting at the opposite extremes lets the first temperature set both bounds. An
            // empty list adds no sub-items, so the strip ends up empty.
            var maxValue = Int.MIN_VALUE
            var minValue = Int.MAX_VALUE

            it.forEach {
                // A missing or non-numeric temperature counts as 0, here and in the second pass,
                // so it can widen the range.
                val temperature = try { it.temperature.toIntOrNull() ?: 0 } catch (e: Throwable) { 0 }
                if (temperature > maxValue) {
                    maxValue = temperature
                }
                if (temperature < minValue) {
                    minValue = temperature
                }
            }

            // Position of each hour on the curve: 0 for the highest value, 1 for the lowest.
            val otherList = ArrayList<Float>()

            val diffValue = maxValue - minValue

            it.forEach {
                val temperature = try { it.temperature.toIntOrNull() ?: 0 } catch (e: Throwable) { 0 }
                // When all temperatures are equal, diff is 0 and every point sits at 0.5 instead
                // of dividing by zero. Example: 20, 25 and 30 give min 20, diff 10 and values 1.0,
                // 0.5 and 0.0.
                if (diffValue.toFloat() == 0f) {
                    otherList.add(.5f)
                } else {
                    otherList.add(1.0f - (temperature - minValue).toFloat() / diffValue.toFloat())
                }
            }

            val list = CurvePointBuilder.buildCurvePoints(otherList)

            it.forEachIndexed { index, hourForecast ->
                val item = HourlyForecastSubItem(holder.context).apply {

                    // Matched on the hour field; with no match or no air quality report, the value
                    // is null.
                    val airQualityHourly = hourList2?.find { hourly -> hourly.hour == hourForecast.hour }

                    this.hourForecast = hourForecast
                    this.airQuality = airQualityHourly
                    // Receives the previous, own and next curve points. The first item has no
                    // previous point and the last has no next one, so both are null.
                    this.minValue = if (index > 0) {
                        list[index - 1]
                    } else {
                        null
                    }
                    this.maxValue = list[index]
                    this.trendScale = if (index < it.size - 1) {
                        list[index + 1]
                    } else {
                        null
                    }
                }

                holder.items.add(item)
            }
        }

        holder.adapter.updateDataSet(holder.items, false)
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = Hours24ViewHolder(context, ConstraintRecyclerBinding2.bind(view), adapter)


    class Hours24ViewHolder(val context: Context, internal val binding: ConstraintRecyclerBinding2, parentAdapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.root, parentAdapter) {

        internal val items = ArrayList<AbstractFlexibleItem<*>>()
        // Wraps items, the same list that bind clears and refills.
        internal val adapter = FlexibleAdapter(items)

        init {
            binding.recyclerView.layoutManager = SmoothScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.setHasFixedSize(true)

            SharedRecyclerPool.getInstance().usePool(binding.recyclerView)

            // The strip holds one default sub-item until the first bind replaces the list.
            items.add(HourlyForecastSubItem(context))

            adapter.updateDataSet(items, false)
        }
    }

}
