/*
 * Checks the calendar and sleep tabs and two calendar screens, each hosted in a plain test
 * activity. The calendar tab must show today's lunar date and, for an evening instant, the almanac
 * of the local day. The almanac screen shows the date passed in its extra, and the detail screen
 * shows its extras and closes on back. The sleep tab is expected to fail on first run with a
 * NumberFormatException.
 */
package app.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.calendar.LunarDate
import app.main.calendar.CalendarFragment
import app.main.sleep.MainSleepFragment
import com.nlf.calendar.Solar
import com.oh.app.R
import com.oh.app.calvilor.calendar.LunarCalendarActivity
import com.oh.app.calvilor.calendar.LunarCalendarView
import com.oh.minitools.calendar.CalendarDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CalendarSleepTabsTest {

    /**
     * Adds the fragment to a set-up activity and commits it synchronously, so its view exists when
     * this returns.
     */
    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    @Test
    fun calendarTabShowsTodaysAlmanacAndTheAlmanacScreenTheDayItIsGiven() {
        val fragment = CalendarFragment()
        host(fragment)
        val tab = (fragment.requireView() as ViewGroup).getChildAt(0) as LunarCalendarView
        val today = Calendar.getInstance()
        // Today's lunar text comes from the calendar library for today's solar date; Calendar
        // months start at 0, hence the + 1.
        assertEquals(Solar.fromYmd(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
            today.get(Calendar.DAY_OF_MONTH)).lunar.toString(), tab.lunarText.text.toString())

        // the forecast day's calendar card hands the day as a Date under its (hidden) extra key
        val newYear = Calendar.getInstance().apply { set(2023, Calendar.JANUARY, 22, 12, 0) }.time
        // 22 January 2023 at noon is the first day of the first lunar month of a 癸卯 year, so the
        // screen must show 正月初一 with a ganzhi starting 癸卯.
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.oh.app", LunarCalendarActivity::class.java.name)
            .putExtra("", newYear)
        val screen = Robolectric.buildActivity(LunarCalendarActivity::class.java, intent).setup().get()
        assertTrue(screen.calendarView.lunarText.text.endsWith("正月初一"))
        assertTrue(screen.calendarView.ganzhiText.text.startsWith("癸卯"))
        // The yi line must be longer than its label formatted with nothing, so at least one entry
        // was filled in.
        assertTrue(screen.calendarView.yiText.text.length > screen.getString(R.string.lunar_calendar_yi, "").length)
        // The month view holds the exact instant passed, noon included.
        assertEquals(newYear.time, screen.calendarView.calendarView.date)
    }

    @Test
    fun almanacIsThatOfTheLocalDayInTheEvening() {
        // the library reads an instant in China's time zone: 20:00 UTC is already the next day there
        val zone = TimeZone.getDefault()
        // With UTC as the default, Calendar.getInstance below builds 20:00 UTC; the zone is
        // process-wide, so finally restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            // In UTC this is still 10 February 2024, 正月初一; read at UTC+8 it would be 04:00 on the
            // 11th, the second day. The assertions therefore hold only if the tab uses the local
            // calendar day.
            val evening = Calendar.getInstance().apply { set(2024, Calendar.FEBRUARY, 10, 20, 0) }.time
            val fragment = CalendarFragment()
            host(fragment)
            val tab = (fragment.requireView() as ViewGroup).getChildAt(0) as LunarCalendarView
            // what the month calendar's date listener hands on for a tap at 20:00
            tab.show(evening)
            assertTrue(tab.lunarText.text.endsWith("正月初一"))
            assertTrue(tab.ganzhiText.text.toString(), tab.ganzhiText.text.contains("甲辰 day"))
            // LunarDate gives the same day name as the tab for this instant.
            assertEquals("初一", LunarDate(evening).lunarDayName)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun calendarDetailShowsItsExtrasAndGoesBack() {
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.oh.app", CalendarDetailActivity::class.java.name)
            .putExtra(CalendarDetailActivity.EXTRA_TITLE, "Spring Festival")
        val activity = Robolectric.buildActivity(CalendarDetailActivity::class.java, intent).setup().get()
        // the four extras share one hidden key: title, date and description all read the one string
        assertEquals("Spring Festival", activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("Spring Festival", activity.findViewById<TextView>(R.id.tv_desc)!!.text.toString())
        activity.findViewById<View>(R.id.iv_back)!!.performClick()
        // The back button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sleepTabStopsAtItsHiddenDefaultBirthYear() {
        // on a first run the tab keeps a default person whose name and birth year are hidden (empty) strings:
        // the age of an empty year is the code's own NumberFormatException
        val failure = runCatching { host(MainSleepFragment()) }.exceptionOrNull()
        var cause = failure
        // Walks causes until a NumberFormatException or the end of the chain; failure.toString()
        // becomes the message if none is found.
        while (cause != null && cause !is NumberFormatException) cause = cause.cause
        assertTrue(failure.toString(), cause is NumberFormatException)
    }
}
