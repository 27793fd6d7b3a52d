/*
 * Supplies the default channel, used for type 0, unknown types and failed construction. Its
 * manufacturer and product come from named device properties, each defaulting to an empty string
 * when the property is missing.
 */
package com.huawei.updatesdk.channel;

import app.text.StringDecoder;
import com.huawei.updatesdk.framework.base.device.info.DeviceProperties;

import java.util.ArrayList;
import java.util.List;

public class FallbackChannel extends Channel {

    @Override
    public String getKey() {
        return StringDecoder.decodeString("");
    }

    @Override
    public String getManufacturer() {
        String MANUFACTURER_KEY = StringDecoder.decodeString("");
        return DeviceProperties.getString(MANUFACTURER_KEY, "");
    }

    @Override
    public String getProduct() {
        String PRODUCT_KEY = StringDecoder.decodeString("");
        return DeviceProperties.getString(PRODUCT_KEY, "");
    }

    @Override
    public List<String> getKeys() {
        // Returns a new list of two decoded keys on each call, so callers may change it freely.
        ArrayList<String> list = new ArrayList<String>();
        list.add(StringDecoder.decodeString(""));
        list.add(StringDecoder.decodeString(""));
        return list;
    }
}
