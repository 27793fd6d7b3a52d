/*
 * Stand-in for the Huawei update SDK's device info (com.huawei.updatesdk.framework.base.device.info.DeviceInfo;
 * not served): the system's build values.
 */
package com.huawei.updatesdk.framework.base.device.info;

import android.os.Build;

public class DeviceInfo {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }
}
