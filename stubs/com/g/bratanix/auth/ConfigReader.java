package com.g.bratanix.auth;

import android.content.Context;

import com.getui.gtc.dyc.ConfigStore;

import java.util.Map;

/**
 * The one-click login aggregator SDK's reader of its remote settings (the SDK is not served), written from its
 * users: the settings the Getui config store keeps under the key; there is no config server here, so a read
 * answers what is stored (nothing, unless something was stored).
 */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static Map<String, String> readStored(Context context, String key) {
        return ConfigStore.getInstance().getConfigByName(key);
    }

    public static Map<String, String> read(Context context, ClientConfig config) {
        return ConfigStore.getInstance().getConfigByName(config.getDelegate().b());
    }
}
