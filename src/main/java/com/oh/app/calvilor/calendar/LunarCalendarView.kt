/*
 * Inflates its layout into itself, keeps the month calendar and four text views, and sends every
 * day change through show. show moves the calendar and fills the texts from the lunar value that
 * lunarOfDay returns for the date.
 */
package com.oh.app.calvilor.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CalendarView
import android.widget.FrameLayout
import android.widget.TextView
import app.calendar.lunarOfDay
import com.oh.app.R
import java.util.Calendar
import java.util.Date

/**
 * The almanac of one day, in the calendar tab and on LunarCalendarActivity: a month calendar to pick the day (today at
 * first), and the day's lunar date, ganzhi and yi/ji from com.nlf.calendar.
 */
class LunarCalendarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val calendarView: CalendarView
    val lunarText: TextView
    val ganzhiText: TextView
    val yiText: TextView
    val jiText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_lunar_calendar, this, true)
        calendarView = findViewById(R.id.calendar_view)!!
        lunarText = findViewById(R.id.tv_lunar)!!
        ganzhiText = findViewById(R.id.tv_ganzhi)!!
        yiText = findViewById(R.id.tv_yi)!!
        jiText = findViewById(R.id.tv_ji)!!
        // CalendarView counts months from 0, as Calendar.set does, so March arrives as 2 and is
        // passed on unchanged; the hour and minute stay those of the moment of the pick.
        calendarView.setOnDateChangeListener { _, year, month, day ->
            show(Calendar.getInstance().apply { set(year, month, day) }.time)
        }
        // Runs last in init because show writes to all five views assigned above.
        show(Date())
    }

    /**
     * Called by the picker and by LunarCalendarActivity; setting the calendar's date lets an
     * outside call move the highlighted day too.
     */
    fun show(date: Date) {
        calendarView.date = date.time
        val lunar = lunarOfDay(date)
        lunarText.text = lunar.toString()
        ganzhiText.text = context.getString(R.string.lunar_calendar_ganzhi,
            lunar.yearInGanZhi, lunar.monthInGanZhi, lunar.dayInGanZhi)
        // The yi and ji lists are joined with single spaces; an empty list puts an empty argument
        // into the string resource.
        yiText.text = context.getString(R.string.lunar_calendar_yi, lunar.dayYi.joinToString(" "))
        jiText.text = context.getString(R.string.lunar_calendar_ji, lunar.dayJi.joinToString(" "))
    }
}
