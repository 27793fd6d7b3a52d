/*
 * Stand-in for the Huawei network-common SDK's report values (com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;
 * not served): values as text in the order they were put.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

public class LinkedHashMapPack {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public LinkedHashMapPack put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public LinkedHashMapPack put(String key, long value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public LinkedHashMap<String, String> getAll() {
        return values;
    }
}
