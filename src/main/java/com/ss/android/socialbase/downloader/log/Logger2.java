/*
 * Sends log calls to one replaceable LogPrinter kept in the static printer field. Each method
 * drops a null message, normalizes the tag with formatTag, reads printer once and forwards to the
 * matching printer method. With printer unset the call ends there, and nothing is buffered, so
 * earlier messages are lost.
 */
package com.ss.android.socialbase.downloader.log;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

public class Logger2 {
    public static LogPrinter printer;
    /**
     * Default 4, so isDebugEnabled, which is true only at 3 or below, starts out false; setLevel
     * accepts any int without a range check.
     */
    public static int level = 4;

    public static void setLevel(int lvl) {
        level = lvl;
    }

    /**
     * TextUtils.isEmpty covers both null and zero-length tags, which get the decoded default; any
     * other tag goes through LogMessages.format with a fresh StringBuilder.
     */
    public static String formatTag(String s) {
        return TextUtils.isEmpty(s) ? StringDecoder.decodeString("") : LogMessages.format("", new StringBuilder(), s);
    }

    public static void info(String tag, String param) {
        if (param == null)
            return;
        if (level <= 4)
            formatTag(tag);
        // Reading the static field into a local means the null check and the call use the same
        // reference even if another thread reassigns printer in between.
        LogPrinter current = printer;
        if (current != null)
            current.info(formatTag(tag), param);
    }

    public static void warn(String tag, String param) {
        if (param == null)
            return;
        if (level <= 5)
            formatTag(tag);
        LogPrinter current = printer;
        if (current != null)
            current.warn(formatTag(tag), param);
    }

    public static void error(String tag, String param) {
        if (param == null)
            return;
        if (level <= 6)
            formatTag(tag);
        LogPrinter current = printer;
        if (current != null)
            current.error(formatTag(tag), param);
    }

    public static boolean isDebugEnabled() {
        return level <= 3;
    }

    public static void verbose(String tag, String param) {
        if (param == null)
            return;
        LogPrinter current = printer;
        if (current != null)
            current.verbose(formatTag(tag), param);
    }

    public static void debug(String tag, String param) {
        if (param == null)
            return;
        if (level <= 3)
            formatTag(tag);
        LogPrinter current = printer;
        if (current != null)
            current.debug(formatTag(tag), param);
    }

    public static void warnDefault(String param) {
        warn(StringDecoder.decodeString(""), param);
    }

    public static void debugDefault(String param) {
        debug(StringDecoder.decodeString(""), param);
    }

    public static void errorWithThrowable(String tag, String message, Throwable tr) {
        // Returns only when both are null; a throwable without a message, or a message without a
        // throwable, is still forwarded with its null part.
        if (message == null && tr == null)
            return;
        if (level <= 6)
            formatTag(tag);
        LogPrinter current = printer;
        if (current != null)
            current.errorWithThrowable(formatTag(tag), message, tr);
    }

    /**
     * Every method has an empty body, so a subclass overrides only the levels it handles and the
     * rest are discarded.
     */
    public static abstract class LogPrinter {
        public void errorWithThrowable(String s, String s2, Throwable tr) {
        }

        public void debug(String tag, String param) {
        }

        public void info(String tag, String param) {
        }

        public void error(String tag, String param) {
        }

        public void warn(String tag, String param) {
        }

        public void verbose(String tag, String param) {
        }
    }
}
