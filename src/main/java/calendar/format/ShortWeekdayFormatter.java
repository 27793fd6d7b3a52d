/*
 * Returns the short localized name of a weekday and reads the default locale on every call, so
 * locale changes take effect at once.
 */
package calendar.format;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.TextStyle;

public final class ShortWeekdayFormatter implements WeekdayFormatter{

    @Override
    public CharSequence format(DayOfWeek dayOfWeek) {
        return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }

}
