/* Stand-in for the Getui GTC device-info module's log (com.getui.gtc.dim.util.Logger2), which no registry serves: writes to Logcat. */
package com.getui.gtc.dim.util;

import android.util.Log;

public final class Logger2 {
    private static final String TAG = "GtcDim";

    private Logger2() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }
}
