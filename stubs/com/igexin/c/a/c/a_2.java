/*
 * Stand-in for the Getui push SDK's internal log class (com.igexin.c.a.c.a_2; the SDK core is not in the tree
 * and no registry serves it): writes what it is given to Logcat.
 */
package com.igexin.c.a.c;

import android.util.Log;

public final class a_2 {
    public static void a(Object value) {
        Log.d("GetuiSdk", String.valueOf(value));
    }
}
