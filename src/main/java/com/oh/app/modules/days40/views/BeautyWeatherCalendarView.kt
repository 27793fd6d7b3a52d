/*
 * Lays out a list of days as a calendar of seven columns, paged three weeks at a time in a
 * ViewPager whose tabs come from a TabLayout. setData pads the front with null cells so the first
 * day falls under its weekday, hands the padded list to CalendarPagerAdapter, and then attaches
 * the adapter and the tabs. The adapter splits the cells into 21-cell item lists once and builds a
 * grid RecyclerView for each page on demand. setSwipeListener forwards selected page positions to
 * a caller's callback.
 */
package com.oh.app.modules.days40.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.hj.abc.AdapterItem
import com.hj.abc.BeautyWeatherCalendarLayoutBinding
import com.hj.abc.CalendarDayItem
import com.hj.abc.DayWeather
import com.hj.abc.ItemAdapter
import com.hj.abc.PagerAdapter
import app.text.StringDecoder
import com.oh.app.R

import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager

import java.util.Calendar

class BeautyWeatherCalendarView constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    private val binding: BeautyWeatherCalendarLayoutBinding
    /**
     * Padded cell list: leading nulls are blank cells, followed by the days in the given order.
     */
    private val days = ArrayList<DayWeather?>()
    private val adapter: CalendarPagerAdapter

    init {
        val root = LayoutInflater.from(getContext()).inflate(R.layout.beauty_weather_calendar_layout, this, false)
        addView(root)

        // Every child of the layout is required; a missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException(StringDecoder.decode("") + root.resources.getResourceName(id))

        val indicator = root.findViewById<TabLayout>(R.id.indicator) ?: missingView(R.id.indicator)
        val vpData = root.findViewById<ViewPager>(R.id.vp_data) ?: missingView(R.id.vp_data)
        binding = BeautyWeatherCalendarLayoutBinding(root as LinearLayout, indicator, vpData)

        adapter = CalendarPagerAdapter()
    }

    fun setData(allDays: List<DayWeather>) {
        // Reading allDays[0] needs a non-empty list; when the first day has no date, nothing is
        // set up.
        val firstDay = allDays[0]?.date ?: return
        val calendar = Calendar.getInstance()
        calendar.time = firstDay
        // Empty cells in front of the first day so it lines up under its weekday
        val firstDayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1
        for (index in 0 until firstDayIndex) {
            days.add(null)
        }
        days.addAll(allDays)
        adapter.setData(days)

        // The adapter is attached after it has its pages, and setupWithViewPager then builds the
        // tabs from the adapter's page count.
        binding.vpData.setAdapter(adapter)
        binding.indicator.setupWithViewPager(binding.vpData)
    }

    fun setSwipeListener(listener: (Int) -> Unit) {
        // Wraps the callback in PageSelectedListener, whose 㐆 override passes each position
        // through while the other two callbacks do nothing.
        binding.vpData.ଚ(PageSelectedListener(listener))
    }

    private class PageSelectedListener(private val listener: (Int) -> Unit) :
        ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun 㐆(position: Int) {
            listener.invoke(position)
        }

        override fun ଚ(state: Int) {}
    }

    private inner class CalendarPagerAdapter : PagerAdapter() {
        private val allDays = ArrayList<DayWeather?>()
        /**
         * One item list per page, filled by setData and reused by every RecyclerView the pager
         * creates for that page.
         */
        private val pages = ArrayList<ItemAdapter<AdapterItem<*>>>()

        // Splits the days into pages of 21 cells (three weeks) each
        fun setData(allDays: ArrayList<DayWeather?>) {
            // Page count is floor(cells / 21) + 1: 45 cells give pages of 21, 21 and 3, and 42
            // cells give three pages with the last one empty; leaving apply early ends a page at
            // the end of the list.
            this.allDays.clear()
            this.allDays.addAll(allDays)
            (0 until (allDays.size / 21F).toInt() + 1).forEach { index ->
                pages.add(ItemAdapter<AdapterItem<*>>(mutableListOf<AdapterItem<*>>().apply {
                    ((index * 21) until ((index + 1) * 21)).forEach { dayIndex ->
                        if (dayIndex >= allDays.size) {
                            return@apply
                        }
                        add(CalendarDayItem(context, allDays[dayIndex]))
                    }
                }))
            }
            notifyDataSetChanged()
        }

        /**
         * Same formula setData uses, so the count matches the number of pages built there.
         */
        override fun getCount(): Int = (allDays.size / 21F).toInt() + 1

        /**
         * Each page's key is its RecyclerView itself, as instantiateItem returns it.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A new seven-column grid is inflated on every instantiation and is given the page's
            // existing item list.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_home_life_index_recycler_view, container, false) as RecyclerView
            view.setLayoutManager(SmoothScrollGridLayoutManager(context, 7))
            if (position >= 0 && position < (allDays.size / 21F).toInt() + 1) {
                view.setAdapter(pages[position])
            }
            container.addView(view)
            return view
        }

        /**
         * Only the view is removed; the item list in pages is kept for the next instantiation.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is View) {
                container.removeView(`object`)
            }
        }
    }
}
