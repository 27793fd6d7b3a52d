/*
 * Stand-in for an internal of the UC crash SDK (com.uc.crashsdk), which no registry serves: the bridge to its native
 * library, which is not here. Settings are dropped and each call answers that nothing was done (0, false, null).
 */
package com.uc.crashsdk;

public final class JNIBridge {
    private JNIBridge() {
    }

    public static void set(int key, boolean value) {
    }

    public static void set(int key, long value) {
    }

    public static void set(int key, String value) {
    }

    public static long cmd(int command) {
        return 0L;
    }

    public static long nativeCmd(int command, long value, String text, String extra) {
        return 0L;
    }

    public static long nativeSet(int key, long value, String text, String extra) {
        return 0L;
    }

    public static boolean nativeAddCachedInfo(String name, String value) {
        return false;
    }

    public static int nativeCreateCachedInfo(String name, int maxCount, int type) {
        return 0;
    }

    public static int nativeAddCallbackInfo(String name, int type, long timeout, int fallbackSize) {
        return 0;
    }

    public static String nativeGetCallbackInfo(String name, long timeout, int fallbackSize, boolean includeStack) {
        return null;
    }

    public static int nativeAddDumpFile(String name, String path, boolean compressed, boolean includeTime, int type, boolean needReport) {
        return 0;
    }

    public static void nativeAddHeaderInfo(String key, String value) {
    }

    public static boolean nativeChangeState(String path, String state, boolean isNew) {
        return false;
    }

    public static int nativeOpenFile(String path) {
        return -1;
    }

    public static boolean nativeLockFile(int fd, boolean lock) {
        return false;
    }

    public static void nativeCloseFile(int fd) {
    }

    public static void nativeLog(int priority, String tag, String message) {
    }

    public static void nativeSetForeground(boolean foreground) {
    }

    public static boolean nativeIsCrashing() {
        return false;
    }
}
