/*
 * Provides a shared DEFAULT built once, when the interface is initialised, by createDefault
 * returning a new LocalizedDayFormatter.
 */
package calendar.format;

import app.text.StringDecoder;

public interface DayFormatterFactory {

    DayFormatterFactory DEFAULT = createDefault();

    static DayFormatterFactory createDefault() {
        StringDecoder.decodeString("PQ==");
        return new LocalizedDayFormatter();
    }
}
