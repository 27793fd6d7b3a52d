/*
 * Builds a rain strip of up to 40 days: a scatter chart whose points line up with a row of
 * RainItemView icons, one per day. setData fills both from the same list positions, so entry i and
 * itemViews[i] describe the same day. The chart's selection callbacks map the chosen entry back to
 * its item view, tint it with the primary color and reset the previous one. selectedIndex holds
 * the current choice, or -1 for none.
 */
package com.oh.app.modules.days40.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.data.Entry
import com.hj.abc.ChartHighlight
import com.hj.abc.ChartXAxis
import com.hj.abc.ChartYAxis
import com.hj.abc.CollectionUtils
import com.hj.abc.ColorCompat
import com.hj.abc.DailyWeather
import com.hj.abc.OnChartValueSelectedListener
import com.hj.abc.RainItemView
import com.hj.abc.RainTrendingLayoutBinding
import com.hj.abc.ScatterChartData
import com.hj.abc.ScatterChartDataSet
import com.hj.abc.ScatterValueFormatter
import app.text.StringDecoder
import com.hj.abc.TrendMarkerView
import com.oh.app.R
import com.oh.app.modules.days40.Days40DetailActivity
import com.oh.app.modules.days40.WeatherEntry

class RainTrendingLayout : FrameLayout, OnChartValueSelectedListener {

    /**
     * The layout is inflated with attachToRoot false and then added by hand. The thrown exception
     * names whichever of chart or ll_lines is missing.
     */
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.rain_trending_layout, this, false)
        addView(rootView)
        rootView.run {
            val _chart = findViewById<ScatterChart>(R.id.chart)
            val _linesLayout = findViewById<LinearLayout>(R.id.ll_lines)
            if (_chart == null || _linesLayout == null) throw NullPointerException(StringDecoder.decode("") + rootView.resources.getResourceName(
                if (_chart == null) R.id.chart else R.id.ll_lines))
            binding = RainTrendingLayoutBinding(rootView as FrameLayout, _chart, _linesLayout)
        }

        // Dragging and highlight-per-drag are on while scaling and pinch zoom are off, so a drag
        // moves the selection instead of zooming. Both y axes are hidden, leaving only the bottom
        // x axis.
        binding.chart.run {
            setOnChartValueSelectedListener(this@RainTrendingLayout)
            setTouchEnabled(true)
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawGridBackground(false)
            setDragEnabled(true)
            setHighlightPerDragEnabled(true)
            setDragDecelerationFrictionCoef(0.9f)
            ᱡ(1500)
            description.enabled = false
            㔟()
            㯂(0f, 0f, 0f, 0f)
            legend.enabled = false
            xAxis.run {
                position = ChartXAxis.Position.BOTTOM
                drawLabels = true
                drawGridLines = false
                drawAxisLine = false
                setGranularity(1f)
                labelCount = 25
                granularityEnabled = false
                centerAxisLabels = false
                gridColor = Color.parseColor(StringDecoder.decode(""))
            }
            axisLeft.enabled = false
            axisRight.enabled = false
            // Posted rather than called directly, so it runs only after the constructor has
            // returned.
            post { highlightFirst(this@RainTrendingLayout) }
        }
    }

    override fun onNothingSelected() {
        if (selectedIndex != -1) {
            itemViews[selectedIndex].unSelected()
        }
        selectedIndex = -1
    }

    override fun onValueSelected(e: Entry, h: ChartHighlight) {
        // The entry's position is used directly as an index into itemViews, so it must fall within
        // the item views built by setData.
        val index = e.ଚ().toInt()
        if (selectedIndex != -1) {
            itemViews[selectedIndex].unSelected()
            val itemView = itemViews[index]
            itemView.binding.container.setBackgroundColor(ColorCompat.getColor(itemView.context, R.color.primary_color))
        } else {
            val itemView = itemViews[index]
            itemView.binding.container.setBackgroundColor(ColorCompat.getColor(itemView.context, R.color.primary_color))
        }
        selectedIndex = index
    }

    private lateinit var lineDataSet: ScatterChartDataSet

    private lateinit var binding: RainTrendingLayoutBinding


    private fun highlightFirst(it: RainTrendingLayout) {
        val highLight = it.binding.chart.㰀(0f, 0f)
        it.binding.chart.㥠(highLight, true)
    }

    private val itemViews = mutableListOf<RainItemView>()

    private var selectedIndex = -1

    fun setData(data: ArrayList<DailyWeather>) {
        // Capped at 40: 45 days give 40 points and 40 item views, while 12 days give 12 of each.
        val count: Int = if (data.size < 40) data.size else 40
        val count0 = if (data.size < 40) data.size else 40
        val values = ArrayList<Entry>()
        for (i in 0 until count0) {
            val item = data[i]
            // Every entry gets the same 10f value, so the points sit on one horizontal line and
            // only their order matters.
            values.add(WeatherEntry(i, 10f, item))
        }

        // An existing first data set is reused with its entries swapped in place; otherwise a new
        // set is styled once below. Either way it is wrapped in a fresh ScatterChartData
        // afterwards.
        if (binding.chart.data != null && (binding.chart.data as ScatterChartData).getDataSetCount() > 0) {
            lineDataSet = (binding.chart.data as ScatterChartData).getDataSetByIndex(0) as ScatterChartDataSet
            lineDataSet.entries = values
            lineDataSet.notifyDataSetChanged()
            (binding.chart.data as ScatterChartData).notifyDataChanged()
            binding.chart.ચ()
        } else {
            lineDataSet = ScatterChartDataSet(values, StringDecoder.decode("")).apply {
                axisDependency = ChartYAxis.AxisDependency.LEFT
                // Color 0 is fully transparent, so the 12f circles are not visibly drawn.
                setColor(0)
                valueFormatter = ScatterValueFormatter()
                circleRadius = 12f
                highlightIndicatorEnabled = false
                drawValues = false
                drawIcons = false
            }
        }

        val _set = ScatterChartData(lineDataSet).apply {
            setHighlightEnabled(false)
            setDrawValues(true)
        }
        val _marker = TrendMarkerView(context)
        _marker.setChartView(binding.chart)
        binding.chart.setMarker(_marker)
        binding.chart.data = _set

        val iconAndTextLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // Each icon keeps its own width while every Space has weight 1, so the spare width is
        // split equally between icons. For 3 days the row becomes icon, space, icon, space, icon
        // once the trailing space is dropped.
        val sliceLayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply { weight = 1f }
        for (index in 0 until count) {
            val item = data[index]

            val itemView = RainItemView(context).apply { unSelected() }
            // The flag comes from checking the item's weatherType against
            // Days40DetailActivity.rainTypes.
            itemView.setHasRain(CollectionUtils.contains(Days40DetailActivity.rainTypes, item.weatherType))
            binding.ll.addView(itemView, iconAndTextLayoutParams)

            val slice = Space(context)
            binding.ll.addView(slice, sliceLayoutParams)

            itemViews.add(itemView)
        }
        // Drop the spacer that follows the last item.
        if (binding.ll.childCount > 0) {
            // With empty data the row has no children, so nothing is removed.
            binding.ll.removeViewAt(binding.ll.childCount - 1)
        }
        binding.chart.invalidate()
    }

}
