/*
 * Stand-in for the vivo push SDK's log class (com.vivo.push.util.p_2; not in the tree, not served):
 * writes each message to Logcat under its tag.
 */
package com.vivo.push.util;

import android.util.Log;

public final class p_2 {
    public static void a(String tag, String message) {
        Log.d(String.valueOf(tag), String.valueOf(message));
    }
}
