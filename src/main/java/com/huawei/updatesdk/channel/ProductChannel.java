/*
 * Supplies the channel for type 2, reading the manufacturer from a device property and reporting a
 * single decoded key.
 */
package com.huawei.updatesdk.channel;

import android.os.Build;

import app.text.StringDecoder;
import com.huawei.updatesdk.framework.base.device.info.DeviceProperties;
import com.huawei.updatesdk.framework.base.device.info.ProductCheck;

import java.util.ArrayList;
import java.util.List;

public class ProductChannel extends Channel {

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
        // Build.PRODUCT is exposed only when ProductCheck allows it; otherwise the product is an
        // empty string, the same default the property-based channels use for a missing value.
        if (ProductCheck.isEnabled()) {
            return Build.PRODUCT;
        }
        return "";
    }

    @Override
    public List<String> getKeys() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(StringDecoder.decodeString(""));
        return list;
    }
}
