/*
 * Stand-in for the KS ad SDK's log class (com.kwad.sdk.core.d.b; not in the tree, not served):
 * writes each message to Logcat under its tag.
 */
package com.kwad.sdk.core.d;

import android.util.Log;

public final class b {
    public static void a(String tag, String message) {
        Log.d(String.valueOf(tag), String.valueOf(message));
    }
}
