/*
 * Stand-in for the Getui push SDK's internal log client (com.igexin.c.a.c.a.c; not in the tree, not served):
 * writes each message to Logcat.
 */
package com.igexin.c.a.c.a;

import android.util.Log;

public class c {
    public void a(String message) {
        Log.d("GetuiSdk", String.valueOf(message));
    }
}
