/*
 * Keeps process-wide counters as decimal strings in one static map, with a companion entry per
 * counter holding the time of its latest increment.
 */
package com.cmic.sso.sdk.report;

import com.cmic.sso.sdk.util.TimeUtils;

import app.text.StringDecoder;

import java.util.HashMap;

public class ReportCounter {

    public static CounterMap<String, String> counters = new CounterMap<String, String>();

    public static void increment(String key) {
        try {
            String value = counters.get(key);
            // A missing or empty entry counts as zero, so stored "4" becomes "5" and an absent key
            // becomes "1"; a non-numeric value makes parseInt throw, the catch prints it and the
            // map is left unchanged.
            int counter = value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
            counter++;
            counters.put(key, String.valueOf(counter));
            //直接记录计数器对应key的最后一次增加的时间
            counters.put(key + StringDecoder.decodeString(""), TimeUtils.getCurrentTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putValue(String key, String value) {
        counters.put(key, value);
    }

    public static class CounterMap<K, V> extends HashMap<K, V> {
        /**
         * The private constructor means only code inside ReportCounter, such as the static field
         * above, can create this map.
         */
        private CounterMap() {
		}
    }
}
