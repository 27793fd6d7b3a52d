/*
 * Logging facade that forwards debug, warning and error output to GtcLogger, and offers
 * LogMessageBuilder for composing one line from a prefix and named fields.
 */
package com.g.bratanix.auth;

import app.text.StringDecoder;

public class LogUtils {
    public static String TAG = StringDecoder.decodeString("");
    public static boolean debugEnabled = false;

    public static void logDebug(String message) {
        if (debugEnabled) {
            nullToEmpty(message);
        }
        GtcLogger.logDebug(message);
    }

    public static void logErrorWithCause(String message, Throwable throwable) {
        nullToEmpty(message);
        GtcLogger.logErrorWithCause(message, throwable);
    }

    public static void logDebugCause(Throwable throwable) {
        if (debugEnabled) {
        }
        GtcLogger.logDebugCause(throwable);
    }

    public static void logWarn(String message) {
        if (debugEnabled) {
            nullToEmpty(message);
        }
        GtcLogger.logWarning(message);
    }

    public static void logErrorCause(Throwable throwable) {
        GtcLogger.logErrorCause(throwable);
    }

    public static void logError(String message) {
        nullToEmpty(message);
        GtcLogger.logError(message);
    }

    public static LogMessageBuilder createBuilder(String message) {
        return new LogMessageBuilder(message);
    }

    /**
     * A null message becomes a decoded fallback string; any other message is returned unchanged.
     */
    public static String nullToEmpty(String message) {
        return message == null ? StringDecoder.decodeString("") : message;
    }

    /**
     * Each appendField adds a space, the name, a decoded separator and the value, then returns
     * this for chaining; for example, createBuilder("start").appendField("count", 3) yields
     * "start", a space, "count", the separator and "3".
     */
    public static class LogMessageBuilder {
        public StringBuilder builder;

        public LogMessageBuilder(String prefix) {
            builder = new StringBuilder();
            builder.append(prefix);
        }

        public LogMessageBuilder appendField(String name, int value) {
            builder.append(" ")
                    .append(name)
                    .append(StringDecoder.decodeString(""))
                    .append(value);
            return this;
        }

        /**
         * A null value is replaced by a decoded placeholder rather than the text "null".
         */
        public LogMessageBuilder appendField(String name, Object value) {
            builder.append(" ")
                    .append(name)
                    .append(StringDecoder.decodeString(""))
                    .append(value != null ? value.toString() : StringDecoder.decodeString(""));
            return this;
        }

        public LogMessageBuilder appendField(String name, boolean value) {
            builder.append(" ")
                    .append(name)
                    .append(StringDecoder.decodeString(""))
                    .append(value);
            return this;
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }
}
