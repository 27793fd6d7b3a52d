/*
 * Stand-in for the Huawei update SDK's device channel base (com.huawei.updatesdk.channel.Channel; not served):
 * what the tree's channels answer about the device.
 */
package com.huawei.updatesdk.channel;

import java.util.List;

public abstract class Channel {
    public abstract String getKey();

    public abstract String getManufacturer();

    public abstract String getProduct();

    public abstract List<String> getKeys();
}
