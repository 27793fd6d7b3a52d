package app.ui.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The day key of a date: the records, their lookups and the day titles match dates by it.
object DateFormatter {
    fun formatDateTime(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
    }
}
