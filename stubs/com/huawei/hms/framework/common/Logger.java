/*
 * Stand-in for the Huawei network-common SDK's logger (com.huawei.hms.framework.common.Logger; not served):
 * writes each message to Logcat under its tag, with the arguments after it.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Arrays;

public class Logger {

    private static String join(String message, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        return message + " " + Arrays.deepToString(args);
    }

    public static void v(String tag, String message, Object... args) {
        Log.v(String.valueOf(tag), join(message, args));
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(String.valueOf(tag), join(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(String.valueOf(tag), join(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(String.valueOf(tag), join(message, args));
    }

    public static void w(String tag, String message, Throwable error) {
        Log.w(String.valueOf(tag), String.valueOf(message), error);
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(String.valueOf(tag), join(message, args));
    }
}
