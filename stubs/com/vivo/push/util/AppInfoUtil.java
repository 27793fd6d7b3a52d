/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.AppInfoUtil), which no registry serves. */
package com.vivo.push.util;

import com.vivo.push.model.AppInfo;

public class AppInfoUtil {

    public static int getAppId(android.content.Context p0, String p1) {
        return 0;
    }

    public static boolean isPushServiceApp(android.content.Context p0, String p1) {
        return false;
    }

    public static String getProcessName(Object p0) {
        return null;
    }

    public static AppInfo getAppInfo(Object p0) {
        return null;
    }

    public static boolean isAppValid(android.content.Context p0, String p1) {
        return false;
    }
}
