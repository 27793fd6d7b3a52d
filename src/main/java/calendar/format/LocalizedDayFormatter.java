/*
 * Formats a calendar day as text with a ThreeTen pattern obtained from StringDecoder and the
 * default locale. The locale is captured once in the constructor, so an existing instance ignores
 * later locale changes.
 */
package calendar.format;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class LocalizedDayFormatter implements DayFormatterFactory {

    public final DateTimeFormatter formatter;

    public LocalizedDayFormatter() {
        this.formatter = DateTimeFormatter.ofPattern(StringDecoder.decodeString("PQ=="), Locale.getDefault());
    }

    @NonNull
    public String format(@NonNull CalendarDay calendarDay) {
        // LocalDate months run from 1 to 12, so getMonth() is treated as zero-based here; a value
        // of 0 becomes January, and LocalDate.of throws for an impossible day.
        return formatter.format(LocalDate.of(calendarDay.getYear(), calendarDay.getMonth() + 1, calendarDay.getDay()));
    }
}
