package calendar.format;

import app.text.StringDecoder;

import org.threeten.bp.DayOfWeek;

/**
 * Format day with an array of names
 */
public class ArrayWeekdayFormatter implements WeekdayFormatter {

    public final CharSequence[] weekdayNames;

    /**
     * Create a weekday to string formatter.
     *
     * @param weekdayNames An array of day names. Monday to Sunday.
     */
    public ArrayWeekdayFormatter(CharSequence[] weekdayNames) {
        if (weekdayNames == null){
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }
        if (weekdayNames.length != 7){
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }
        this.weekdayNames = weekdayNames;
    }

    @Override
    public CharSequence format(DayOfWeek dayOfWeek) {
        return weekdayNames[dayOfWeek.getValue()-1];
    }
}
