/* Stand-in for the Getui push SDK's internal class (com.igexin.push.util.DeviceHelper), which no registry serves. */
package com.igexin.push.util;

public class DeviceHelper {

    public static String getDeviceId() {
        return null;
    }

    public static Object getDimensionInfo() {
        return null;
    }

    public static String getDimensionDetail() {
        return null;
    }
}
