/*
 * Shows up to forty days of high temperatures as a smoothed line chart with a row of per-day bars
 * beneath it, and keeps the chart selection and the bars in step. The constructor inflates the
 * layout, builds the binding from its required children and configures the chart, then posts a
 * highlight of the first point. setData fills the date and extreme labels, adds one
 * TrendingDayView per day separated by weighted spaces, and loads or refreshes the chart's line
 * data. The chart selection callbacks then color the matching bar and move the indicator view over
 * the selected point, with selectedIndex remembering which bar to reset next.
 */
package com.oh.app.modules.days40.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.hj.abc.AxisBase
import com.hj.abc.BeautyDay40TrendingLayoutBinding
import com.hj.abc.CommonUtils
import com.hj.abc.ContextCompat
import com.hj.abc.DayWeather
import com.hj.abc.Highlight
import com.hj.abc.ILineDataSet
import com.hj.abc.LineData
import com.hj.abc.LineDataSet
import com.hj.abc.OnChartValueSelectedListener
import app.text.StringDecoder
import com.hj.abc.TrendingDayView
import com.hj.abc.TrendingMarkerView
import com.hj.abc.ValueFormatter
import com.hj.abc.XAxis
import com.hj.abc.YAxis
import com.oh.app.R
import com.oh.app.modules.days40.Days40DetailActivity
import com.oh.app.modules.days40.WeatherEntry

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BeautyDay40TrendingLayout constructor(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), OnChartValueSelectedListener {
    /**
     * Assigned once in init from views found by id; the inflated root must be a LinearLayout or
     * the cast in init fails.
     */
    private val binding: BeautyDay40TrendingLayoutBinding

    private val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
    /**
     * One view per day passed to setData, in data order; the selection callbacks index into it
     * with the position taken from the chart entry.
     */
    private val dayViews = ArrayList<TrendingDayView>()
    /**
     * Position in dayViews of the bar currently colored as selected, or -1 when nothing is
     * selected.
     */
    private var selectedIndex = -1
    /**
     * Running extremes shown in the two temperature labels; setData lowers minTemperature and
     * raises maxTemperature as it scans the days.
     */
    private var minTemperature = Float.MAX_VALUE
    private var maxTemperature = 0F

    init {
        // Inflated with attachToRoot false and added by hand, so root is the layout's own root
        // view, which the binding is built from.
        val root = LayoutInflater.from(getContext()).inflate(R.layout.beauty_day40_trending_layout, this, false)
        addView(root)

        // Every child of the layout is required; a missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
                throw NullPointerException(StringDecoder.decode("") + root.resources.getResourceName(id))

        val chart = root.findViewById<LineChart>(R.id.chart) ?: missingView(R.id.chart)
        val indicator = root.findViewById<View>(R.id.indicator) ?: missingView(R.id.indicator)
        val llLines = root.findViewById<LinearLayout>(R.id.ll_lines) ?: missingView(R.id.ll_lines)
        val tvDate1 = root.findViewById<TextView>(R.id.tv_date_1) ?: missingView(R.id.tv_date_1)
        val tvDate2 = root.findViewById<TextView>(R.id.tv_date_2) ?: missingView(R.id.tv_date_2)
        val tvDate3 = root.findViewById<TextView>(R.id.tv_date_3) ?: missingView(R.id.tv_date_3)
        val tvDate4 = root.findViewById<TextView>(R.id.tv_date_4) ?: missingView(R.id.tv_date_4)
        val tvHighTemperature = root.findViewById<TextView>(R.id.tv_high_temperature)
                ?: missingView(R.id.tv_high_temperature)
        val tvLowTemperature = root.findViewById<TextView>(R.id.tv_low_temperature)
                ?: missingView(R.id.tv_low_temperature)
        binding = BeautyDay40TrendingLayoutBinding(root as LinearLayout, chart, indicator, llLines,
                tvDate1, tvDate2, tvDate3, tvDate4, tvHighTemperature, tvLowTemperature)

        // Touch dragging is on and scaling off, so the user moves the highlight by dragging along
        // the line; this view registers itself as the selection listener.
        binding.chart.apply {
            setOnChartValueSelectedListener(this@BeautyDay40TrendingLayout)
            setTouchEnabled(true)
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawGridBackground(false)
            setDragEnabled(true)
            setHighlightPerDragEnabled(true)
            setDragDecelerationFrictionCoef(0.9f)
            ᱡ(1500)
            description.ᓹ = false
            㔟()
            㯂(CommonUtils.dpToPx(2.33f), 0f, CommonUtils.dpToPx(2.33f), 0f)
            legend.ᓹ = false

            with(xAxis) {
                ᓹ(11F)
                㚪 = Color.RED
                ᅈ = XAxis.XAxisPosition.BOTTOM
                ם = false
                ಜ = false
                Ὠ = false
                // Labels count days from the moment this view was built, so x value n shows the
                // date n days after then.
                setValueFormatter(DateAxisFormatter(Date()))
                ᱭ = true
                㰀 = Color.parseColor(StringDecoder.decode(""))
            }
            axisLeft.apply {
                ᓹ = false
                㚪 = Color.BLACK
                // setData later calls the same axis members with values taken from the data,
                // replacing this 200.
                val max = 200F
                թ(max)
                㰀(0f)
                ಜ = false
                ន = false
                ዬ(max)
                setValueFormatter(WholeNumberFormatter())
                ݼ = true
            }
            axisRight.ᓹ = false
            // Posted so the first point is highlighted on a later pass of the main looper, after
            // the chart setup here has finished.
            binding.rootView.post { highlightFirstPoint() }
        }
    }

    /**
     * data must hold at least one day, since data[0] seeds the scan; an empty list throws
     * IndexOutOfBoundsException.
     */
    fun setData(data: List<DayWeather>) {
        // max and min track only highTemperature, as integers, and are passed to the left axis
        // after the bars are built.
        var max = data[0].highTemperature.toInt()
        var min = data[0].highTemperature.toInt()
        data.forEach {
            if (it.highTemperature.toInt() > max) {
                max = it.highTemperature.toInt()
            }
            if (min > it.highTemperature.toInt()) {
                min = it.highTemperature.toInt()
            }
        }
        // Four date labels split the first size days into thirds: with 40 or more days the indices
        // are 0, 13, 26 and 39, with 10 days 0, 3, 6 and 9, and with one day all four show day 0.
        val size = if (data.size >= 40) 40 else data.size
        val firstInterval = (size - 1) / 3
        val secondInterval = size - 1
        val thirdInterval = firstInterval * 2
        binding.tvDate1.text = dateFormat.format(data[0].date)
        binding.tvDate2.text = dateFormat.format(data[firstInterval].date)
        binding.tvDate3.text = dateFormat.format(data[thirdInterval].date)
        binding.tvDate4.text = dateFormat.format(data[secondInterval].date)
        data.forEach {
            if (it.highTemperature.toFloat() > maxTemperature) {
                maxTemperature = it.highTemperature.toFloat()
            }
            if (it.lowTemperature.toFloat() < minTemperature) {
                minTemperature = it.lowTemperature.toFloat()
            }
        }
        binding.tvHighTemperature.text = maxTemperature.toString()
        binding.tvLowTemperature.text = minTemperature.toString()

        // Each day view wraps its content and is followed by a weight-1 Space, so the spaces share
        // the leftover width equally.
        val lp0 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val lp1 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        lp1.weight = 1f
        data.forEach {
            val hasRain = CommonUtils.contains(Days40DetailActivity.rainWeatherTypes, it.weatherType)
            val dayView = TrendingDayView(context).also { view -> view.setHasRain(hasRain) }
            binding.llLines.addView(dayView, lp0)
            binding.llLines.addView(Space(context), lp1)
            dayViews.add(dayView)
        }
        // Dropping the trailing Space leaves gaps only between bars, so the first and last bars
        // sit at the row's edges; three days give bar, space, bar, space, bar.
        binding.llLines.removeViewAt(binding.llLines.childCount - 1)

        val axisLeft = binding.chart.axisLeft
        // These locals shadow the fields: the values passed to the left axis are the integer high
        // extremes widened by 10, e.g. highs from 18 to 31 give 41 and 8.
        val maxTemperature = max + 10f
        axisLeft.թ(maxTemperature)
        val minTemperature = min - 10f
        axisLeft.㰀(minTemperature)
        axisLeft.ዬ(20f)

        binding.chart.apply {

            // Only the first 40 days become chart entries while dayViews gets one view per day;
            // each WeatherEntry is built from the position, the day's high and the day itself.
            val lineSection = if (data.size >= 40) 40 else data.size
            val sectionEntries = ArrayList<Entry>()
            for (position in 0 until lineSection) {
                val temperature = data[position].highTemperature.toFloat()
                sectionEntries.add(WeatherEntry(position, temperature, data[position]))
            }
            val lineDataSet: LineDataSet
            // When the chart already holds LineData whose 㐆 count is above zero, its first data
            // set is reused and given the new entries; otherwise a new set is made in the primary
            // color with cubic Bezier smoothing.
            if (this.data != null && (this.data as LineData).㐆() > 0) {
                lineDataSet = (this.data as LineData).ଚ(0) as LineDataSet
                lineDataSet.ន = sectionEntries
                lineDataSet.䋯()
                (this.data as LineData).ᓹ()
                ચ()
            } else {
                lineDataSet = LineDataSet(sectionEntries, StringDecoder.decode(""))
                lineDataSet.apply {
                    㚪 = YAxis.AxisDependency.LEFT
                    㖴(ContextCompat.getColor(context, R.color.primary_color))
                    ባ = 65
                    ቌ = false
                    ᡊ = false
                    `〡` = LineDataSet.Mode.CUBIC_BEZIER
                    ῇ = 1f
                    ᖦ = false
                    㘹 = false
                }
            }

            // Either way the set is wrapped in a fresh LineData, and a new TrendingMarkerView is
            // attached before the chart is redrawn.
            val dataSets = arrayOf<ILineDataSet>(lineDataSet)
            val lineData = LineData(*dataSets).also { it.㰀(false); it.ዬ(true) }
            val mv = TrendingMarkerView(context)
            mv.setChartView(binding.chart)
            binding.chart.setMarker(mv)
            this.data = lineData
            binding.chart.invalidate()
        }
    }


    /**
     * Axis labels show values truncated toward zero, e.g. 23.7 becomes 23 and -3.5 becomes -3.
     */
    private inner class WholeNumberFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return "${value.toInt()}"
        }
    }

    /**
     * A fresh Calendar and formatter are made for each label, so the only state kept is the base
     * date.
     */
    private inner class DateAxisFormatter(private val date: Date) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DATE, value.toInt())
            val dayOfMonthFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
            return dayOfMonthFormat.format(calendar.time)
        }
    }

    private fun highlightFirstPoint() {
        // Asks for the highlight at touch point (0, 0), the chart's top-left corner; passing true
        // makes the chart report it through this view's selection callbacks.
        val highlight = binding.chart.getHighlightByTouchPoint(0f, 0f)
        binding.chart.highlightValue(highlight, true)
    }

    /**
     * Hides the indicator and returns the last colored bar to the divider color; the -1 check
     * keeps an empty selection from indexing dayViews.
     */
    override fun onNothingSelected() {
        with(binding) {
            binding.indicator.visibility = View.GONE
            if (selectedIndex != -1) {
                dayViews[selectedIndex].binding.bar.setBackgroundResource(R.color.rv_divider_color)
            }
            selectedIndex = -1
        }
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        // The index taken from the entry indexes dayViews directly, which lines up because setData
        // builds entries and day views from data in the same order.
        val selectedIndex = e.ଚ().toInt()
        // The previous bar, if any, is reset before the new one gets the primary color; selecting
        // the same point again resets and then recolors the same bar.
        if (this.selectedIndex != -1) {
            dayViews[this.selectedIndex].binding.bar.setBackgroundResource(R.color.rv_divider_color)
            dayViews[selectedIndex].binding.bar.setBackgroundResource(R.color.primary_color)
        } else {
            dayViews[selectedIndex].binding.bar.setBackgroundResource(R.color.primary_color)
        }
        this.selectedIndex = selectedIndex
        binding.indicator.visibility = View.VISIBLE
        // x follows the bar's left edge plus the chart's left margin, then moves back by half of
        // 3dp.
        binding.indicator.x = dayViews[selectedIndex].x + ((binding.chart.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) - CommonUtils.dpToPx(3f) / 2
        // y scales the gap between the left axis's ጴ value and the entry's ᓹ value by the chart
        // height over the axis's 㙱 value, then adds the top margin and moves up by half of 8dp; a
        // gap of 10 over 50 on a 500px chart gives 100px before the offsets.
        binding.indicator.y = (binding.chart.axisLeft.ጴ - e.ᓹ()) / binding.chart.axisLeft.㙱 * binding.chart.height + ((binding.chart.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - (CommonUtils.dpToPx(8f) / 2f)
    }
}
