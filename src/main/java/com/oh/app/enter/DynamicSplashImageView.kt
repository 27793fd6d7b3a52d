/*
 * Picks a date-dependent image address and loads it into this view as soon as the view is
 * constructed. The splashImageUrl getter reads the clock once and derives a lunar date from it. It
 * then tries five nested lookups in a fixed order and takes the first non-null result, or an empty
 * string if none match. The init block passes that value to Glide, which center-crops it into this
 * view. Any error is swallowed unless DebugChecker reports a debuggable build.
 */
package com.oh.app.enter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil
import com.nlf.calendar.util.SolarUtil
import app.text.StringDecoder
import app.device.DebugChecker
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.ceil

class DynamicSplashImageView(context: Context, attributeSet: AttributeSet?) :
    AppCompatImageView(context, attributeSet) {

    /**
     * Recomputed on every read; only init reads it, once per view.
     */
    private val splashImageUrl: String
        get() {
            val globalSplashImageURLDir = StringDecoder.decode("")
            // All nested checks close over now and lunarDate, so they judge the same instant.
            val now = Calendar.getInstance()
            val lunarDate = Lunar.fromDate(now.time)

            fun lunar(): String? {
                val lunarLabel: CharSequence = lunarDate.jieQi
                // jieQi is empty on days without a label, which yields null and lets the next
                // check run.
                return if (lunarLabel.isNotEmpty()) {
                    "$globalSplashImageURLDir$lunarLabel" + ""
                } else null
            }

            fun holiday(): String? {
                val simpleFormat = SimpleDateFormat(StringDecoder.decode(""))
                val dateString = simpleFormat.format(now.time)
                // An exact string match against the formatted date, so the pattern and the list
                // entries must agree character for character.
                return listOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                ).firstOrNull {
                    it == dateString
                }?.let { "$globalSplashImageURLDir$dateString" + "" }
            }

            fun lunarFestival(): String? {
                val festivals = ArrayList<String>()
                // FESTIVAL is keyed by lunar month and day; a missing key gives null and nothing
                // is added.
                val festival: String? = LunarUtil.FESTIVAL[lunarDate.month.toString() + "" + lunarDate.day]
                if (festival != null) {
                    festivals.add(festival)
                }
                // Near the end of the twelfth lunar month: check whether tomorrow starts another lunar year
                if (abs(lunarDate.month) == 12 && lunarDate.day >= 29) {
                    val year = lunarDate.year
                    val solar = lunarDate.solar
                    val nextDay = Calendar.getInstance(Solar.TIME_ZONE)
                    // Calendar months are zero-based, hence month - 1; add then carries across
                    // month and year ends, so Jan 31 becomes Feb 1.
                    nextDay.set(solar.year, solar.month - 1, solar.day, solar.hour, solar.minute, solar.second)
                    nextDay.add(Calendar.DATE, 1)
                    nextDay.set(Calendar.MILLISECOND, 0)
                    nextDay.get(Calendar.YEAR)
                    nextDay.get(Calendar.MONTH)
                    nextDay.get(Calendar.DATE)
                    nextDay.get(Calendar.HOUR_OF_DAY)
                    nextDay.get(Calendar.MINUTE)
                    nextDay.get(Calendar.SECOND)
                    if (year != Lunar.fromDate(nextDay.time).year) {
                        festivals.add(StringDecoder.decode(""))
                    }
                }
                // Only one decoded festival name produces a result; any other festival found here
                // returns null.
                return if (festivals.contains(StringDecoder.decode(""))) {
                    globalSplashImageURLDir + StringDecoder.decode("")
                } else null
            }

            fun lunarTime(): String? {
                val lunarMonth = lunarDate.month
                val lunarDay = lunarDate.day
                // Both parts are zero-padded to two digits, so lunar month 1 day 5 gives 0105 and
                // month 12 day 30 gives 1230.
                var dateString = lunarMonth.toString().padStart(2, '0') + lunarDay.toString().padStart(2, '0')
                return listOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                ).firstOrNull { it == dateString }?.let { "${globalSplashImageURLDir}l$dateString" + "" }
            }

            fun localTime(): String? {
                val date = now.time
                val currentTime = Calendar.getInstance(Solar.TIME_ZONE)
                currentTime.time = date
                currentTime.set(Calendar.MILLISECOND, 0)
                currentTime.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so +1 yields 1 to 12.
                val month = currentTime.get(Calendar.MONTH) + 1
                val day = currentTime.get(Calendar.DATE)
                currentTime.get(Calendar.HOUR_OF_DAY)
                currentTime.get(Calendar.MINUTE)
                currentTime.get(Calendar.SECOND)
                // Counts 7-day blocks from the 1st: day 7 gives 1, day 8 gives 2, day 15 gives 3.
                val weekOfMonth = ceil(day / 7.0).toInt()
                // DAY_OF_WEEK is 1 for Sunday, so this maps Sunday to 0 and Saturday to 6.
                val dayOfWeek = currentTime.get(Calendar.DAY_OF_WEEK) - 1
                // A date festival takes precedence over a weekday festival, and either counts only
                // if it appears in the allowed list.
                return listOf(
                    SolarUtil.FESTIVAL["$month${StringDecoder.decode("")}$day"],
                    SolarUtil.WEEK_FESTIVAL["$month${StringDecoder.decode("")}$weekOfMonth${StringDecoder.decode("")}$dayOfWeek"],
                ).firstOrNull {
                    it != null && listOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                    ).contains(it)
                }?.let { if (it.isNotEmpty()) "$globalSplashImageURLDir$it" + "" else null }
            }
            // Earlier checks win when several apply on the same day.
            return lunar() ?: holiday() ?: lunarFestival() ?: lunarTime() ?: localTime() ?: ""
        }

    init {
        // Covers both the date computation and the Glide request, so a failure in either leaves
        // the view without an image.
        try {
            val url = splashImageUrl
            StringDecoder.decode("")
            Glide.with(this)
                .load(url)
                .centerCrop()
                .into(this)
        } catch (e: Throwable) {
            // Rethrowing in debuggable builds makes failures visible during development; otherwise
            // they are silently ignored.
            if (DebugChecker.isDebuggable()) throw e
        }
    }
}
