package calendar.format;

import org.threeten.bp.DayOfWeek;

/**
 * Formatter to get day names for day of the week
 */
public interface WeekdayFormatter {

    /**
     * Return a display name for a day of the week
     *
     * @param dayOfWeek Day of the week
     * @return Name to be displayed for the day of week
     */
    CharSequence format(DayOfWeek dayOfWeek);


    WeekdayFormatter DEFAULT = new ShortWeekdayFormatter();

}
