/* Stand-in for VENDOR (com.huawei.updatesdk.framework.base.device.info.DeviceProperties), which no registry serves. */
package com.huawei.updatesdk.framework.base.device.info;

import com.huawei.updatesdk.channel.Channel;

public class DeviceProperties {

    public static Object getString(String p0, String p1) {
        return null;
    }

    public static Class<? extends Channel> getChannelType() {
        return null;
    }
}
