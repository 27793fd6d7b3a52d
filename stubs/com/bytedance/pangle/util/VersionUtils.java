/* Stand-in for the plugin framework's Android version checks (com.bytedance.pangle, not served). */
package com.bytedance.pangle.util;

import android.os.Build;

public final class VersionUtils {
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
