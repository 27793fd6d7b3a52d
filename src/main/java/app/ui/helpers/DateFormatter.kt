package app.ui.helpers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// The day key of a date: the records, their lookups and the day titles match dates by it.
object DateFormatter {
    fun formatDateTime(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
    }

    // A date's name as seen from today: yesterday, today, tomorrow, else its weekday.
    fun formatRelativeDate(date: Date): String {
        val today = Calendar.getInstance()
        val day = Calendar.getInstance().apply { time = date }
        val days = Math.round((noonOf(day) - noonOf(today)).toDouble() / DAY_MILLIS).toInt()
        return when (days) {
            -1 -> "Yesterday"
            0 -> "Today"
            1 -> "Tomorrow"
            else -> SimpleDateFormat("EEE", Locale.ENGLISH).format(date)
        }
    }

    private fun noonOf(calendar: Calendar): Long = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 12)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
}
