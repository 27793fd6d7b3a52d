/* Stand-in for the MiPush SDK's device helper (com.xiaomi.push.DeviceUtils; not served): the device's model. */
package com.xiaomi.push;

import android.os.Build;

public class DeviceUtils {

    public static String getDeviceInfo() {
        return Build.MODEL;
    }
}
