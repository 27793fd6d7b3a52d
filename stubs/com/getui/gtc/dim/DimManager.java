/*
 * Stand-in for the Getui GTC device-info module (com.getui.gtc.dim.DimManager), which no registry serves: the values
 * that were set, by key; it reads no device identifiers.
 */
package com.getui.gtc.dim;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DimManager {
    private static final DimManager INSTANCE = new DimManager();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static DimManager getInstance() {
        return INSTANCE;
    }

    public Object get(DimRequest request) {
        return request.key == null ? null : values.get(request.key);
    }

    public Object get(String key) {
        return key == null ? null : values.get(key);
    }

    public void set(String group, String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }
}
