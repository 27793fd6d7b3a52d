/*
 * Stand-in for the Huawei update SDK's request logger (com.huawei.updatesdk.core.base.log.output.writer.Logger;
 * not served): writes to Logcat.
 */
package com.huawei.updatesdk.core.base.log.output.writer;

import android.util.Log;

public class Logger {
    public static void info(String tag, String message) {
        Log.i(String.valueOf(tag), String.valueOf(message));
    }

    public static void info(String tag, String message, Throwable error) {
        Log.i(String.valueOf(tag), String.valueOf(message), error);
    }

    public static void warn(String tag, String message) {
        Log.w(String.valueOf(tag), String.valueOf(message));
    }
}
