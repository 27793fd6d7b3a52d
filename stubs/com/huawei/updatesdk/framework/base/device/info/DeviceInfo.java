/* Stand-in for VENDOR (com.huawei.updatesdk.framework.base.device.info.DeviceInfo), which no registry serves. */
package com.huawei.updatesdk.framework.base.device.info;

public class DeviceInfo {

    public static Object getManufacturer() {
        return null;
    }

    public static Object getProduct() {
        return null;
    }
}
