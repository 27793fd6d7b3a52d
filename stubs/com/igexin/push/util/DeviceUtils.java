/* Stand-in for the Getui push SDK's internal class (com.igexin.push.util.DeviceUtils), which no registry serves. */
package com.igexin.push.util;

public class DeviceUtils {

    public static boolean isBrandInList() {
        return false;
    }

    public static int getTargetSdkVersion(android.content.Context p0) {
        return 0;
    }
}
