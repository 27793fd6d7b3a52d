/* Stand-in for VENDOR (com.huawei.updatesdk.channel.Channel), which no registry serves. */
package com.huawei.updatesdk.channel;

public class Channel {

    public Object getValues() {
        return null;
    }

    public Object getKey() {
        return null;
    }

    public String getManufacturer() {
        return null;
    }

    public String getProduct() {
        return null;
    }

    public java.util.List<String> getKeys() {
        return null;
    }
}
