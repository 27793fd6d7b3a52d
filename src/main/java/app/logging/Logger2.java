package app.logging;

import android.util.Log;

/**
 * The log of the app's sign-in, share and report code: each line goes to Logcat under its tag at
 * its level.
 */
public final class Logger2 {

    private static final Logger2 instance = new Logger2();

    public static Logger2 getInstance() {
        return instance;
    }

    public static Logger2 getLogger() {
        return instance;
    }

    /** Writes one line at the given Logcat priority (Log.VERBOSE .. Log.ASSERT), with the throwable's trace. */
    public void log(int priority, String tag, String message, Throwable throwable) {
        int level = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority));
        String text = throwable == null ? String.valueOf(message) : message + '\n' + Log.getStackTraceString(throwable);
        Log.println(level, String.valueOf(tag), text);
    }

    public static void log(String tag, String message) {
        i(tag, message);
    }

    /** Logcat writes each line straight through: nothing is held back to flush. */
    public static void flush() {
    }

    public static void v(String tag, String message) {
        instance.log(Log.VERBOSE, tag, message, null);
    }

    public static void verbose(String tag, String message) {
        v(tag, message);
    }

    public static void t(String tag, String message) {
        v(tag, message);
    }

    public static void trace(String tag, String message) {
        v(tag, message);
    }

    public static void d(String tag, String message) {
        instance.log(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void logDebug(String tag, String message) {
        d(tag, message);
    }

    public static void i(String tag, String message) {
        instance.log(Log.INFO, tag, message, null);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void logInfo(String tag, String message) {
        i(tag, message);
    }

    public static void w(String tag, String message) {
        instance.log(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void logWarn(String tag, String message) {
        w(tag, message);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        instance.log(Log.ERROR, tag, message, throwable);
    }

    public static void error(String tag, String message) {
        e(tag, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }
}
