/*
 * Holds a static recording flag, on by default, and a last-record timestamp starting at -1.
 */
package app.map.core;

import java.util.ArrayList;

import app.text.StringDecoder;

final public class DebugConfig {
    public static boolean isRecord;
    public static long lastRecordTimestamp;

    static {
        new ArrayList<Integer>();
        new ArrayList<Integer>();
        isRecord = true;
        lastRecordTimestamp = -1;
        StringDecoder.decodeString("");
    }
}
