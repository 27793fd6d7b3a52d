/*
 * Shows forecast days as a week-aligned grid under a header with one day's date, weather text and
 * high~low temperature. setData pads the shared days list with null cells so the first forecast
 * falls in its weekday column, fills the header from the first forecast, and installs a
 * seven-column DayAdapter. The adapter reads days and keeps the selected grid position. A tap
 * moves the selection, rebinds every cell and reports a forecast index, which the listener uses to
 * refill the header. setData needs a non-empty list.
 */
package com.oh.app.modules.days40.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hj.abc.CalendarTodayBinding
import com.hj.abc.DayItemBinding
import com.hj.abc.Forecast
import com.hj.abc.PartFactory
import app.text.StringDecoder
import com.oh.app.R
import com.oh.app.modules.days40.Days40DetailActivity
import com.oh.app.view.TypefaceTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WeatherCalendarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding: CalendarTodayBinding
    /**
     * Grid cells in display order: leading nulls are blank padding cells, followed by the
     * forecasts. DayAdapter reads this list directly for its count and bindings.
     */
    private val days = mutableListOf<Forecast?>()

    init {
        // The layout is inflated without attaching and then added by hand; each lookup below
        // throws with the missing view's resource name instead of returning null.
        val view = LayoutInflater.from(context).inflate(R.layout.weather_calendar_layout, this, false)
        addView(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_calendar)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.rv_calendar))
        val dateText = view.findViewById<TextView>(R.id.tv_today_date)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.tv_today_date))
        val temperatureText = view.findViewById<TypefaceTextView>(R.id.tv_today_temperature)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.tv_today_temperature))
        val weatherText = view.findViewById<TextView>(R.id.tv_today_weather)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.tv_today_weather))
        // The cast needs the layout root to be a LinearLayout, otherwise it throws
        // ClassCastException.
        binding = CalendarTodayBinding(view as LinearLayout, recyclerView, dateText, temperatureText, weatherText)
    }

    fun setData(forecasts: ArrayList<Forecast>) {
        // Index 0 is read unchecked, so an empty list throws IndexOutOfBoundsException.
        val firstDay = forecasts[0].date
        val calendar = Calendar.getInstance()
        calendar.time = firstDay
        // DAY_OF_WEEK runs from Sunday = 1, so a Wednesday start gives 4 - 1 = 3 blank cells and a
        // Sunday start gives 0.
        val firstDayInWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1

        // Empty cells so the first day lands in its weekday column
        repeat(firstDayInWeek) {
            days.add(null)
        }
        days.addAll(forecasts)

        // The same formatter is used for the header now and inside the click listener later.
        val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
        binding.dateText.setText(sdf.format(forecasts[0].date))
        binding.weatherText.setText(PartFactory.create(forecasts[0].code).text)
        binding.temperatureText.setText("${forecasts[0].high}~${forecasts[0].low}")

        // Seven columns make one row per week, so the padding keeps weekdays aligned.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 7)
        binding.recyclerView.adapter = DayAdapter(firstDayInWeek, object : DayClickListener {
            override fun onItemClick(position: Int) {
                binding.dateText.setText(sdf.format(forecasts[position].date))
                binding.weatherText.setText(PartFactory.create(forecasts[position].code).text)
                binding.temperatureText.setText("${forecasts[position].high}~${forecasts[position].low}")
            }
        })
        // The grid does not take part in nested scrolling with its parent.
        binding.recyclerView.isNestedScrollingEnabled = false
    }

    inner class DayAdapter(
        private val firstDayOffset: Int,
        private val listener: DayClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val calendar = Calendar.getInstance()
        /**
         * The selection starts on the first real day, the cell right after the padding.
         */
        private var selectedPosition = firstDayOffset

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.calendar_day_layout, parent, false)
            val weatherIcon = view.findViewById<ImageView>(R.id.iv_weather)
                ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.iv_weather))
            val selectBg = view.findViewById<View>(R.id.select_bg)
                ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.select_bg))
            val dayText = view.findViewById<TextView>(R.id.tv_day)
                ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.tv_day))
            val tipText = view.findViewById<TextView>(R.id.tv_tip)
                ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.tv_tip))
            val pm = DayItemBinding(view as FrameLayout, weatherIcon, selectBg, dayText, tipText)
            return DayViewHolder(pm)
        }

        override fun getItemCount(): Int {
            return days.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as DayViewHolder
            // The highlight is set on both branches because recycled holders can still show an
            // older cell's state.
            if (selectedPosition == position) {
                viewHolder.binding.selectBg.visibility = View.VISIBLE
            } else {
                viewHolder.binding.selectBg.visibility = View.GONE
            }
            val day = days[position]
            if (day == null) {
                // INVISIBLE keeps the cell's space in the grid, and clearing the listener stops a
                // recycled blank cell from reacting to taps.
                viewHolder.binding.root.visibility = View.INVISIBLE
                viewHolder.binding.root.setOnClickListener(null)
            } else {
                viewHolder.binding.root.visibility = View.VISIBLE
                calendar.time = day.date
                val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH).toString()
                // When the day-of-month text equals the decoded string, the cell shows the month
                // number (0-based MONTH plus 1) instead of the day.
                viewHolder.binding.dayText.setText(if (dayOfMonth == StringDecoder.decode("")) (calendar.get(Calendar.MONTH) + 1).toString() else dayOfMonth)
                val part = PartFactory.create(day.code)
                viewHolder.binding.weatherIcon.setImageResource(part.icon)
                // The tip label appears only when the day's code is in the activity's holidays
                // array; INVISIBLE keeps the layout stable.
                if (listOf(*Days40DetailActivity.holidays).contains(day.code)) {
                    viewHolder.binding.tipText.visibility = View.VISIBLE
                } else {
                    viewHolder.binding.tipText.visibility = View.INVISIBLE
                }
                // The position is captured when the cell is bound; the full rebind on each click
                // keeps it current.
                viewHolder.binding.root.setOnClickListener { onDayClick(position, it) }
            }
        }

        private fun onDayClick(position: Int, v: View?) {
            selectedPosition = position
            // Rebinding every cell clears the old highlight, because bind sets the highlight from
            // selectedPosition.
            notifyDataSetChanged()
            // Report the index into the forecast list, without the leading empty cells
            listener.onItemClick(position - firstDayOffset)
        }
    }

    /**
     * Holds the binding so onBindViewHolder can reach the cell's views after the cast.
     */
    inner class DayViewHolder(val binding: DayItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Receives an index into the forecast list, not a grid position; for example, grid position 5
     * with 3 padding cells gives 2.
     */
    interface DayClickListener {
        fun onItemClick(position: Int)
    }
}
