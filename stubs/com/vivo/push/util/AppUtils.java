/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.AppUtils), which no registry serves. */
package com.vivo.push.util;

public class AppUtils {

    public static java.security.PublicKey getPublicKey(Object p0) {
        return null;
    }

    public static String getAppId(android.content.Context p0, String p1) {
        return null;
    }

    public static String getAppName(android.content.Context p0, String p1) {
        return null;
    }

    public static String getAppKey(android.content.Context context, String packageName) {
        return null;
    }
}
