/*
 * Reports whether the running app was built debuggable, reading the flag from its own
 * ApplicationInfo once and caching it in a static field.
 */
package app.device;

import android.content.pm.ApplicationInfo;

import activity.BaseApplication;

public class DebugChecker {

    public static Boolean debuggable;

    public static boolean isDebuggable() {
        if (debuggable == null) {
            try {
                debuggable = (BaseApplication.getContext().getPackageManager().getApplicationInfo(
                        BaseApplication.getContext().getPackageName(),
                        0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Throwable t) {
                // Any failure in the lookup counts as not debuggable, and that answer is cached
                // too.
                debuggable = false;
            }
        }

        return debuggable;
    }
}
