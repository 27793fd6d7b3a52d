/*
 * Formats a calendar day with a fixed ThreeTen pattern from StringDecoder, using the default
 * locale at construction, and builds the formatter once per instance. The day becomes a LocalDate
 * with getMonth() plus one, because LocalDate months start at 1.
 */
package calendar.format;

import app.text.StringDecoder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class PatternDayFormatter implements CalendarDayFormatter {

    public final DateTimeFormatter formatter;

    public PatternDayFormatter() {
        this.formatter = DateTimeFormatter.ofPattern(StringDecoder.decodeString(""));
    }

    @Override
    public CharSequence format(CalendarDay calendarDay) {
        return formatter.format(LocalDate.of(calendarDay.getYear(), calendarDay.getMonth() + 1, calendarDay.getDay()));
    }
}
