/*
 * Tests the formatters that name calendar months and weekdays from arrays the caller gives.
 * MonthNameFormatter takes twelve names and prints the month and then the year.
 * ArrayWeekdayFormatter takes seven names, indexed from Monday. Arrays of any other length are
 * refused in the constructor with IllegalArgumentException.
 */
package calendar.format

import com.prolificinteractive.materialcalendarview.CalendarDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.DayOfWeek

@RunWith(RobolectricTestRunner::class)
class CalendarFormatTest {

    private val months: Array<CharSequence> =
        arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    private val weekdays: Array<CharSequence> = arrayOf("M", "T", "W", "R", "F", "S", "U")

    @Test
    fun titlesAndWeekdaysAreNamedFromTheirArrays() {
        // the library's months count from 0
        assertEquals("Mar 2024", MonthNameFormatter(months).format(CalendarDay.from(2024, 2, 5)).toString())
        // Monday maps to the first name and Sunday to the seventh.
        assertEquals("M", ArrayWeekdayFormatter(weekdays).format(DayOfWeek.MONDAY))
        assertEquals("U", ArrayWeekdayFormatter(weekdays).format(DayOfWeek.SUNDAY))
    }

    @Test
    fun nameArraysOfTheWrongSizeAreRefused() {
        // copyOf(11) keeps the first eleven names, one short. requireNoNulls only restores the
        // non-null type, since none of the names are null.
        assertThrows(IllegalArgumentException::class.java) { MonthNameFormatter(months.copyOf(11).requireNoNulls()) }
        assertThrows(IllegalArgumentException::class.java) { ArrayWeekdayFormatter(weekdays.copyOf(6).requireNoNulls()) }
    }
}
