/*
 * Stand-in for the HMS Core SDK's logger (com.huawei.hms.support.log.HMSLog; not served): writes to Logcat.
 */
package com.huawei.hms.support.log;

import android.util.Log;

public class HMSLog {
    public static void i(String tag, String message) {
        Log.i(String.valueOf(tag), String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(String.valueOf(tag), String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(String.valueOf(tag), String.valueOf(message));
    }
}
