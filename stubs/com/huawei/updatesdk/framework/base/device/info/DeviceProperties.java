/*
 * Stand-in for the Huawei update SDK's system-property reader (com.huawei.updatesdk.framework.base.device.info.DeviceProperties;
 * not served): reads system properties through android.os.SystemProperties; a device that is not the vendor's
 * has channel type 0.
 */
package com.huawei.updatesdk.framework.base.device.info;

public class DeviceProperties {

    public static String getString(String key, String defValue) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                .invoke(null, key, defValue);
            return value == null ? defValue : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defValue;
        }
    }

    public static int getChannelType() {
        return 0;
    }
}
