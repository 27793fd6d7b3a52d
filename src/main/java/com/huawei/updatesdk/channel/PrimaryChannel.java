/*
 * Supplies the channel for type 3, taking manufacturer and product straight from DeviceInfo
 * instead of property lookups, and reports a single decoded key.
 */
package com.huawei.updatesdk.channel;

import app.text.StringDecoder;
import com.huawei.updatesdk.framework.base.device.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class PrimaryChannel extends Channel {

    @Override
    public String getKey() {
        return StringDecoder.decodeString("");
    }

    @Override
    public String getManufacturer() {
        return DeviceInfo.getManufacturer();
    }

    @Override
    public String getProduct() {
        return DeviceInfo.getProduct();
    }

    @Override
    public List<String> getKeys() {
        // A fresh list on each call keeps callers from sharing state.
        ArrayList<String> list = new ArrayList<String>();
        list.add(StringDecoder.decodeString(""));
        return list;
    }
}
