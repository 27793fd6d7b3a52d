package calendar.format;

import app.text.StringDecoder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Defines format for days
 */
public interface CalendarDayFormatter {

    /**
     * Format a day
     * @param day the CalendarDay to format
     * @return the CharSequence to be viewed in the day
     */
    CharSequence format(CalendarDay day);

    CalendarDayFormatter DEFAULT = createDefault();

    static CalendarDayFormatter createDefault() {
        StringDecoder.decodeString("");
        return new PatternDayFormatter();
    }
}
