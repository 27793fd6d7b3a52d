package app.calendar

import com.nlf.calendar.Lunar
import java.util.Date

// The lunar calendar's view of a date: month and day names, solar term, ganzhi and the day's yi/ji lists.
class LunarDate(date: Date) {
    private val lunar = Lunar.fromDate(date)

    val monthName: String get() = lunar.monthInChinese
    val lunarDayName: String get() = lunar.dayInChinese
    val solarTermName: String get() = lunar.jieQi
    val weekIndex: Int get() = lunar.week
    val yearBranch: Int get() = lunar.yearZhiIndex
    val yearGanzhi: String get() = lunar.yearInGanZhi
    val monthGanzhi: String get() = lunar.monthInGanZhi
    val dayGanzhi: String get() = lunar.dayInGanZhi
    val yi: List<String> get() = lunar.dayYi
    val ji: List<String> get() = lunar.dayJi
}
