/*
 * lunarOfDay converts the local date's year, month and day to the library's Solar and reads its
 * Lunar. LunarDate copies the names and indexes it needs from that Lunar once, at construction.
 */
package app.calendar

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import java.util.Calendar
import java.util.Date

/** The lunar date of the local calendar day that [date] falls on (the library would read it in China's time zone). */
fun lunarOfDay(date: Date): Lunar = Calendar.getInstance().apply { time = date }.let {
    // Calendar months count from 0, so January's 0 becomes the 1 that Solar.fromYmd expects.
    Solar.fromYmd(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)).lunar
}

/**
 * The Chinese lunar calendar's view of one day (lunar month and day, solar term, ganzhi, yi/ji),
 * read from the lunar calendar library.
 */
class LunarDate(date: Date) {
    /**
     * Values are fixed at construction, so a LunarDate kept past midnight still describes the day
     * it was built for.
     */
    private val lunar = lunarOfDay(date)

    val monthName: String = lunar.monthInChinese + "月"
    val lunarDayName: String = lunar.dayInChinese
    val solarTermName: String = lunar.jieQi

    // 0 is Sunday, as in the library's weekday names
    val weekIndex: Int = lunar.week

    // 0-based index of the year's earthly branch
    val yearBranch: Int = lunar.yearZhiIndex

    val yearGanzhi: String = lunar.yearInGanZhi
    val monthGanzhi: String = lunar.monthInGanZhi
    val dayGanzhi: String = lunar.dayInGanZhi

    val yi: List<String> = lunar.dayYi
    val ji: List<String> = lunar.dayJi
}
