package com.unicom.xiaowo.account.shield.network;

import android.util.Log;

/**
 * Stand-in for China Unicom's login SDK's debug log (the SDK is not served): Logcat, while logging is on.
 */
public final class DebugLog {
    private static final String TAG = "UniAccount";
    private static boolean enabled;

    private DebugLog() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void logVerbose(String message) {
        if (enabled) {
            Log.v(TAG, message);
        }
    }
}
