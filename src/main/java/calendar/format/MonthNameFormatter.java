/*
 * Turns a calendar day into a month name, a space and the year, taking the name from a
 * caller-supplied array. The constructor rejects a null array or one with fewer than 12 entries,
 * and longer arrays are accepted.
 */
package calendar.format;

import android.text.SpannableStringBuilder;

import app.text.StringDecoder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthNameFormatter implements CalendarDayFormatter {

    public final CharSequence[] monthNames;

    /**
     * Create a month name + year formatter
     * @param monthNames An array of month names. January to December.
     */
    public MonthNameFormatter(CharSequence[] monthNames) {
        if (monthNames == null){
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }
        if (monthNames.length < 12){
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }
        this.monthNames = monthNames;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // getMonth() indexes the array directly, the same zero-based value the other formatters
        // raise by one for LocalDate; e.g. month 0 picks the first name.
        builder.append(monthNames[day.getMonth()]);
        builder.append(" ");
        builder.append(String.valueOf(day.getYear()));
        return builder;
    }
}
