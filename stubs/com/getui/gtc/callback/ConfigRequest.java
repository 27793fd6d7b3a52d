/*
 * Stand-in for the Getui GTC API (com.getui.gtc.callback.ConfigRequest), which no registry serves: answers the GTC
 * config held so far (none: its server is not rebuilt) and keeps the callback for a later one.
 */
package com.getui.gtc.callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigRequest {
    private static final Map<String, String> CONFIG = new HashMap<>();
    private static final List<ConfigCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private ConfigRequest() {
    }

    public static Map<String, String> requestConfig(ConfigCallback callback) {
        if (callback != null) {
            CALLBACKS.add(callback);
        }
        synchronized (CONFIG) {
            return new HashMap<>(CONFIG);
        }
    }
}
