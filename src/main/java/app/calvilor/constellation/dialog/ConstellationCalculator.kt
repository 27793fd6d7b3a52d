/*
 * Maps a calendar date to a Constellation by month and a day cutoff. It also derives scores and a
 * compatible sign from java.util.Random seeded with a calendar field plus the constellation's
 * ordinal, so the same date and sign always give the same result. Each method makes its own
 * Random, so no state is shared and the methods can be called in any order.
 */
package app.calvilor.constellation.dialog

import com.oh.app.calvilor.constellation.Constellation
import java.util.Calendar
import java.util.Random

object ConstellationCalculator {

    /**
     * Calendar days of the month start at 1, so the cutoffs below compare against real day
     * numbers.
     */
    fun getDayOfMonth(calendar: Calendar) = calendar[Calendar.DAY_OF_MONTH]

    /**
     * 获取星座对象
     */
    fun getConstellation(calendar: Calendar) =
            when (calendar[Calendar.MONTH]) {
                // Calendar.MONTH is zero-based, and a day up to and including the cutoff keeps the
                // earlier sign. For example, January 19 gives CAPRICORN and January 20 gives
                // AQUARIUS.
                Calendar.JANUARY -> if (getDayOfMonth(calendar) <= 19) Constellation.CAPRICORN else Constellation.AQUARIUS
                Calendar.FEBRUARY -> if (getDayOfMonth(calendar) <= 18) Constellation.AQUARIUS else Constellation.PISCES
                Calendar.MARCH -> if (getDayOfMonth(calendar) <= 20) Constellation.PISCES else Constellation.ARIES
                Calendar.APRIL -> if (getDayOfMonth(calendar) <= 20) Constellation.ARIES else Constellation.TAURUS
                Calendar.MAY -> if (getDayOfMonth(calendar) <= 20) Constellation.TAURUS else Constellation.GEMINI
                Calendar.JUNE -> if (getDayOfMonth(calendar) <= 21) Constellation.GEMINI else Constellation.CANCER
                Calendar.JULY -> if (getDayOfMonth(calendar) <= 22) Constellation.CANCER else Constellation.LEO
                Calendar.AUGUST -> if (getDayOfMonth(calendar) <= 22) Constellation.LEO else Constellation.VIRGO
                Calendar.SEPTEMBER -> if (getDayOfMonth(calendar) <= 22) Constellation.VIRGO else Constellation.LIBRA
                Calendar.OCTOBER -> if (getDayOfMonth(calendar) <= 23) Constellation.LIBRA else Constellation.SCORPIO
                Calendar.NOVEMBER -> if (getDayOfMonth(calendar) <= 21) Constellation.SCORPIO else Constellation.SAGITTARIUS
                Calendar.DECEMBER -> if (getDayOfMonth(calendar) <= 21) Constellation.SAGITTARIUS else Constellation.CAPRICORN
                else -> Constellation.CAPRICORN
            }

    /**
     * The seed is DAY_OF_WEEK (1 to 7) plus the ordinal, and the result is always 3, 4 or 5. Pairs
     * with the same sum share a score: day 2 with ordinal 3 seeds the same as day 3 with ordinal
     * 2.
     */
    fun getDayOfWeekScore(calendar: Calendar, constellation: Constellation): Int {
        val random = Random()
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        val ordinal = constellation.ordinal
        random.setSeed(dayOfWeek + ordinal.toLong())
        return 3 + random.nextInt(3)
    }

    /**
     * The local named dayOfWeek holds DAY_OF_MONTH here, and the score is in 2..5.
     */
    fun getDayOfMonthScore(calendar: Calendar, constellation: Constellation): Int {
        val random = Random()
        val dayOfWeek = calendar[Calendar.DAY_OF_MONTH]
        val ordinal = constellation.ordinal
        random.setSeed(dayOfWeek + ordinal.toLong())
        return 2 + random.nextInt(4)
    }

    /**
     * The seed is DAY_OF_YEAR plus the ordinal, which picks a month from 0 to 11 and a date from 0
     * to 29 on a copy of the current time. A date of 0 is normalized by the lenient Calendar to
     * the last day of the previous month, so month 2 with date 0 resolves to late February and
     * yields PISCES.
     */
    fun getCompatibleConstellationName(calendar: Calendar, constellation: Constellation): String {
        val ordinal = constellation.ordinal
        val dayOfYear = calendar[Calendar.DAY_OF_YEAR]
        val calculator = Random()
        calculator.setSeed(dayOfYear + ordinal.toLong())
        val c = Calendar.getInstance()
        c.set(Calendar.MONTH, calculator.nextInt(12))
        c.set(Calendar.DATE, calculator.nextInt(30))
        val cons = getConstellation(c)
        return cons.constellationName
    }

    /**
     * The score comes from the week of the year and is in 3..5.
     */
    fun getWeekOfYearScore(calendar: Calendar, constellation: Constellation): Int {
        val random = Random()
        val dayOfWeek = calendar[Calendar.WEEK_OF_YEAR]
        val ordinal = constellation.ordinal
        random.setSeed(dayOfWeek + ordinal.toLong())
        return 3 + random.nextInt(3)
    }

    /**
     * The result is the floor of the mean of the four sub-scores. For example, 4, 5, 3 and 2
     * average 3.5 and give 3, and the result always falls in 2..5.
     */
    fun getOverallScore(calendar: Calendar, constellation: Constellation): Int {
        val result =
            intArrayOf(
                getDayOfMonthScore(calendar, constellation),
                getDayOfWeekScore(calendar, constellation),
                getWeekOfYearScore(calendar, constellation),
                getWeekOfMonthScore(calendar, constellation)
            )
        val floor = Math.floor(result.average())
        return floor.toInt()
    }

    /**
     * The score comes from the week of the month and is in 2..5.
     */
    fun getWeekOfMonthScore(calendar: Calendar, constellation: Constellation): Int {
        val random = Random()
        val dayOfWeek = calendar[Calendar.WEEK_OF_MONTH]
        val ordinal = constellation.ordinal
        random.setSeed(dayOfWeek + ordinal.toLong())
        return 2 + random.nextInt(4)
    }
}
