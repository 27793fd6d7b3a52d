/* Stand-in for VENDOR (com.xiaomi.push.DeviceUtils), which no registry serves. */
package com.xiaomi.push;

public class DeviceUtils {

    public static Object getDeviceInfo() {
        return null;
    }
}
