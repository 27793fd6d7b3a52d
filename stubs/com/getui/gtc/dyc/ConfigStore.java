/* Stand-in for the Getui GTC dynamic-config module (com.getui.gtc.dyc.ConfigStore), which no registry serves: configs by cache key. */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.CacheParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> copy = new HashMap<>();
        for (Map.Entry<String, Map<String, String>> entry : configs.entrySet()) {
            copy.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
        return copy;
    }

    public Map<String, String> getConfig(CacheParams params) {
        return getConfigByName(params.getKey());
    }

    public Map<String, String> getConfigByName(String cacheKey) {
        Map<String, String> config = cacheKey == null ? null : configs.get(cacheKey);
        return config == null ? null : new HashMap<>(config);
    }

    public void saveConfig(String cacheKey, Map<String, String> config) {
        if (cacheKey != null && config != null) {
            configs.put(cacheKey, new HashMap<>(config));
        }
    }
}
