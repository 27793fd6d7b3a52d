/*
 * Stand-in for the GDT ad SDK's component check (com.qq.e, not served; ad services are not rebuilt): the SDK's
 * components are not in this app's manifest.
 */
package com.qq.e.comm;

import android.content.Context;

public final class a_2 {
    public static boolean a(Context context) {
        return false;
    }
}
