/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.LogUtil), which no registry serves. */
package com.vivo.push.util;

public class LogUtil {
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }


    public static void info(android.content.Context context, String message) {
        info("VivoPush", message);
    }

    public static void warn(android.content.Context context, String message) {
        warn("VivoPush", message);
    }

    public static void error(android.content.Context context, String message) {
        error("VivoPush", message);
    }


    public static void d(String p0, String p1) {
    }

    public static void e(String p0, String p1) {
    }

    public static void log(String p0, String p1) {
    }

    public static void warn(String p0, String p1) {
    }

    public static void debug(String p0, String p1) {
    }

    public static void error(String p0, String p1) {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void info(String p0, String p1) {
    }

    public static void error(String p0, String p1, Exception p2) {
    }

    public static void logError(String p0, String p1) {
    }

    public static void logException(String p0, String p1, Exception p2) {
    }

    public static void logToApp(android.content.Context p0, String p1) {
    }

    public static void logWarning(String p0, String p1) {
    }

    public static void logWithContext(Object p0, String p1) {
    }

    public static Object infoToClient(Object p0, String p1) {
        return null;
    }

    public static Object errorToClient(Object p0, String p1) {
        return null;
    }
}
