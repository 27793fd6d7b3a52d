/*
 * Stand-in for an internal of the UC crash SDK (com.uc.crashsdk), which no registry serves: its monitor settings,
 * which a server would set. None is set here: level 0, no path or tag, the native flag off; refreshes do nothing.
 */
package com.uc.crashsdk;

public final class PreloginHelper {
    private PreloginHelper() {
    }

    public static String getPath() {
        return "";
    }

    public static String getVersionTag() {
        return "";
    }

    public static long getLevel() {
        return 0L;
    }

    public static boolean isNativeFlagEnabled() {
        return false;
    }

    public static void refresh() {
    }

    public static void reload() {
    }

    public static void enableStats() {
    }

    public static void refreshMonitor(boolean foreground) {
    }
}
