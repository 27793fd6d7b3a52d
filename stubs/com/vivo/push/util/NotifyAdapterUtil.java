/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.NotifyAdapterUtil), which no registry serves. */
package com.vivo.push.util;

public class NotifyAdapterUtil {

    public static boolean repealNotifyById(Object p0, long p1) {
        return false;
    }

    public static void cancelNotify(Object p0) {
    }
}
