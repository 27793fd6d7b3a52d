/*
 * Renders a forecast card holding a nested inner list that switches between two modes: a
 * horizontal row of Day15ForecastSub1Item entries with temperature curve points, or a vertical
 * list of Day15ForecastSub2Item entries with a show-more/show-less footer. The outer item owns the
 * mode and the WeatherReport, and bindViewHolder and the badge click handlers pass both into
 * ViewHolder.update through applyColors. update rebuilds the shared items list each time and
 * pushes it to the inner FlexibleAdapter. createViewHolder must find all six child views before a
 * holder exists.
 */
package app.forecast.day15

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.oh.app.R
import com.oh.app.main.view.CircleCornerLabel
import com.oh.app.view.RobotoMediumTextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import app.analytics.AnalyticsReporter
import app.attribution.model.WeatherReport
import app.text.StringDecoder
import app.ui.SharedRecyclerPool
import app.ui.binding2.ListScreenBinding
import app.ui.helpers.CurvePointBuilder
import app.ui.helpers.DateFormatter

class Day15ForecastItem(private val context: Context) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {

    /**
     * Mode chosen through the badges: true selects the horizontal curve row, false the vertical
     * list; it is kept on the item, so it outlives any one holder.
     */
    var listMode = true
    var weather: WeatherReport? = null
    /**
     * Cleared on the first bind so the analytics event below fires once per item instance.
     */
    private var firstBind = true


    class ViewHolder(
        private val context: Context,
        val binding: ListScreenBinding,
        parentAdapter: FlexibleAdapter<*>
    ) : FlexibleViewHolder(binding.root, parentAdapter) {

        /**
         * The same list object is handed to the inner adapter, so clearing and refilling it in
         * update and then calling updateDataSet keeps the adapter and this list in step.
         */
        private val items = ArrayList<AbstractFlexibleItem<*>>()
        /**
         * Starts true to match the horizontal layout manager set in init, so the first update in
         * list mode does not swap managers.
         */
        var listMode = true
        private val adapter =
            FlexibleAdapter<AbstractFlexibleItem<*>>(items)
        /**
         * In vertical mode, true caps the list at five entries plus a footer that expands it;
         * false shows every entry plus a footer that collapses it again.
         */
        var hasMore = true


        init {
            binding.listView.layoutManager = SmoothScrollLinearLayoutManager(
                binding.root.context,
                RecyclerView.HORIZONTAL,
                false
            )
            binding.listView.adapter = adapter
            binding.listView.setHasFixedSize(true)

            SharedRecyclerPool
                .getInstance()
                .usePool(binding.listView)


            // A single Sub2Item stands in until the first update replaces the contents.
            items.add(Day15ForecastSub2Item(context))
            adapter.updateDataSet(items, false)
        }

        fun update(listMode: Boolean, weather: WeatherReport?) {
            // The layout manager is replaced only when the mode actually changes, which avoids
            // rebuilding it on every bind.
            if (this.listMode != listMode) {
                this.listMode = listMode
                if (listMode) {
                    binding.listView.layoutManager = SmoothScrollLinearLayoutManager(
                        binding.root.context,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                } else {
                    binding.listView.layoutManager = SmoothScrollLinearLayoutManager(
                        binding.root.context,
                        RecyclerView.VERTICAL,
                        false
                    )
                }
            }

            if (listMode) {
                items.clear()
                // With a null weather or minutely list, items stays empty and the inner list is
                // cleared at the end of update.
                weather?.minutely?.let { list1Data ->

                    var minLine1 = Int.MAX_VALUE
                    // Starting at the extreme Int values lets the first parsed temperature become
                    // both min and max.
                    var maxLine1 = Int.MIN_VALUE
                    var minLine2 = Int.MAX_VALUE
                    var maxLine2 = Int.MIN_VALUE

                    list1Data.forEach {
                        val line1 = try {
                            // An unparsable temperature counts as 0, which can drag the min or max
                            // toward 0 and change every point's position.
                            it.dayTemperature.toIntOrNull() ?: 0
                        } catch (ex: Throwable) {
                            0
                        }
                        if (line1 > maxLine1) maxLine1 = line1
                        if (line1 < minLine1) minLine1 = line1
                    }
                    // Normalize to 0..1, inverted so the highest value maps to 0
                    val line1PointList = ArrayList<Float>()
                    // For an empty list the loop below adds nothing, so this range is never used;
                    // when all values match, every point sits at 0.5 rather than dividing by zero.
                    val line1Range = (maxLine1 - minLine1).toFloat()
                    list1Data.forEach {
                        val line1 = try {
                            it.dayTemperature.toIntOrNull() ?: 0
                        } catch (ex: Throwable) {
                            0
                        }
                        if (line1Range == 0f) {
                            line1PointList.add(0.5f)
                        } else {
                            // Worked example: temperatures 10, 20 and 30 give min 10 and range 20,
                            // so 30 maps to 0, 20 to 0.5 and 10 to 1; the Int difference divided
                            // by a Float range gives a fractional result.
                            line1PointList.add(1f - (line1 - minLine1) / line1Range)
                        }
                    }


                    val line1CurvePoints = CurvePointBuilder.buildCurvePoints(line1PointList)


                    // The night temperatures go through the same min/max, normalize and curve
                    // steps separately, so each line is scaled to its own range.
                    list1Data.forEach {
                        val line2: Int = try {
                            it.nightTemperature.toIntOrNull() ?: 0
                        } catch (ex: Throwable) {
                            0
                        }
                        if (line2 > maxLine2) maxLine2 = line2
                        if (line2 < minLine2) minLine2 = line2
                    }
                    val line2PointList = ArrayList<Float>()
                    val line2Range = (maxLine2 - minLine2).toFloat()
                    list1Data.forEach {
                        val line2: Int = try {
                            it.nightTemperature.toIntOrNull() ?: 0
                        } catch (ex: Throwable) {
                            0
                        }
                        if (line2Range == 0f) {
                            line2PointList.add(0.5f)
                        } else {
                            line2PointList.add(1f - (line2 - minLine2) / line2Range)
                        }
                    }


                    val line2CurvePoints = CurvePointBuilder.buildCurvePoints(line2PointList)

                    // The smart cast on weather holds here because this runs inside the block
                    // entered only when weather and minutely are non-null.
                    val aqiList = weather.airQuality.daily

                    // Each Sub1Item gets its own curve point plus its neighbours' points so it can
                    // draw the segments on both sides; the first entry has no previous point and
                    // the last has no next, so those are null.
                    list1Data.forEachIndexed { index, minutelyData ->

                        val aqiInfo = aqiList.firstOrNull { it.dayLabel == minutelyData.dateLabel }

                        items.add(Day15ForecastSub1Item(context).apply {
                            forecast = minutelyData
                            this.aqiInfo = aqiInfo
                            selectedDate = ""
                            // selectedDate is cleared first so an entry without a date still gets
                            // a defined value.
                            minutelyData?.date?.let { selectedDate = DateFormatter.formatRelativeDate(it) }

                            line1HighStyle = if (index > 0) line1CurvePoints[index - 1] else null
                            line1MidStyle = if (index < list1Data.size - 1) line1CurvePoints[index + 1] else null
                            line1LowStyle = line1CurvePoints[index]
                            line2HighStyle = if (index > 0) line2CurvePoints[index - 1] else null
                            line2MidStyle = if (index < list1Data.size - 1) line2CurvePoints[index + 1] else null
                            line2LowStyle = line2CurvePoints[index]
                        })
                    }
                }
            }else{
                items.clear()
                weather?.minutely?.let { list1Data ->
                        val aqiList = weather.airQuality.daily
                    for (minutelyData in list1Data) {
                        val aqiInfo = aqiList.firstOrNull { it.dayLabel == minutelyData.dateLabel }
                        items.add(Day15ForecastSub2Item(context).apply {
                            forecast = minutelyData
                            this.aqiInfo = aqiInfo
                            selectedDate = ""
                            minutelyData?.date?.let { selectedDate = DateFormatter.formatRelativeDate(it) }
                        })
                        // Stop at five entries while hasMore is set
                        if(items.size >= 5 && hasMore) {
                            break
                        }

                    }
                    // The footer callbacks flip hasMore and call update again, which rebuilds the
                    // vertical list either truncated or complete with the opposite footer.
                    if (hasMore) {
                        items.add(Day15ForecastSub3Item {
                            hasMore = false
                            update(this.listMode, weather)
                        })
                    } else {
                        items.add(Day15ForecastSub4Item {
                            hasMore = true
                            update(this.listMode, weather)
                        })
                    }
                }
            }
            // This runs in both modes and also when no weather is present, in which case it
            // publishes an empty list.
            adapter.updateDataSet(items, false)
        }


    }

    /**
     * Every instance shares one hash while equals accepts only the same instance, so equal items
     * always have equal hashes.
     */
    override fun hashCode(): Int = Day15ForecastItem::class.java.hashCode()

    override fun getLayoutRes(): Int = R.layout.main_item_day15_forecast

    /**
     * Looks up the six child views in a fixed order and throws a NullPointerException carrying the
     * resource name of the first one missing; the root must also be a ConstraintLayout, or the
     * cast fails.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): RecyclerView.ViewHolder {

        val lineView = view.findViewById<View>(R.id.line_view)
        if (lineView!=null) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            if (recyclerView!=null) {
                val titleLabel = view.findViewById<RobotoMediumTextView>(R.id.title_label)
                if (titleLabel!=null) {
                    val topLineView = view.findViewById<View>(R.id.top_line_view)
                    if (topLineView!=null) {
                        val typeLabelList = view.findViewById<CircleCornerLabel>(R.id.type_label_list)
                        if (typeLabelList!=null) {
                            val typeLabelTrend =
                                view.findViewById<CircleCornerLabel>(R.id.type_label_trend)
                            if (typeLabelTrend!=null) {
                                return ViewHolder(context, ListScreenBinding(view as ConstraintLayout,lineView,
                                    recyclerView,
                                    titleLabel,
                                    topLineView,
                                    typeLabelList,
                                    typeLabelTrend), adapter)
                            }
                            throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.type_label_trend))
                        }
                        throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.type_label_list))
                    }
                    throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.top_line_view))
                }
                throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.title_label))
            }
            throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.recycler_view))
        }
        throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.line_view))
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Any other holder type fails here with a ClassCastException.
        holder as ViewHolder

        applyColors(holder)

        // The listeners are set again on every bind and replace the earlier ones; each changes the
        // item's mode and then re-renders the list and the badge colours through applyColors.
        holder.binding.badgeLabel2.setOnClickListener {
            this.listMode = true
            applyColors(holder)
        }
        holder.binding.badgeLabel1.setOnClickListener {
            this.listMode = false
            applyColors(holder)
        }

        // The qualified and unqualified references name the same property of the outer item.
        if (this@Day15ForecastItem.firstBind) {
            this.firstBind = false
            AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    /**
     * Rebuilds the holder's list for the current mode first, then colours the two badges: the
     * active one gets black text and the first parsed colour as its fill, the inactive one gets
     * the second parsed colour for its text and a transparent fill.
     */
    fun applyColors(holder: ViewHolder) {
        holder.update(this.listMode, this.weather)

        val selectedLabelColor = Color.parseColor(StringDecoder.decode(""))
        val unselectedTextColor = Color.parseColor(StringDecoder.decode(""))

        if (this.listMode) {
            holder.binding.badgeLabel2.setTextColor(Color.BLACK)
            holder.binding.badgeLabel1.setTextColor(unselectedTextColor)
            holder.binding.badgeLabel2.setCornerFillColor(selectedLabelColor)
            holder.binding.badgeLabel1.setCornerFillColor(Color.TRANSPARENT)
        } else {
            holder.binding.badgeLabel1.setTextColor(Color.BLACK)
            holder.binding.badgeLabel2.setTextColor(unselectedTextColor)
            holder.binding.badgeLabel1.setCornerFillColor(selectedLabelColor)
            holder.binding.badgeLabel2.setCornerFillColor(Color.TRANSPARENT)
        }
    }

    /**
     * Equality is identity, so two items holding the same weather are still treated as different.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }
}
