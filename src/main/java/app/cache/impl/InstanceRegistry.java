/*
 * Each instance wraps one built Config and answers its context and identifier from it. The static
 * map keeps the first instance for each identifier.
 */
package app.cache.impl;

import android.content.Context;

import app.config.Config;
import app.config.ConfigBuilder;
import app.config.ConfigProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The config instances that ConfigProvider.init has made, one for each config identifier.
 */
public class InstanceRegistry extends ConfigProvider {

    public static final Map<String, InstanceRegistry> INSTANCES = new HashMap<>();

    public final Config config;

    public InstanceRegistry(Config config) {
        this.config = config;
    }

    /** Builds the builder's config and keeps an instance for it, unless one with its identifier is there. */
    public static void initWithOptions(Context context, ConfigBuilder builder) {
        // The build runs outside the lock and on every call. It runs even when the identifier is
        // already registered, and the new config is then discarded.
        Config config = builder.build(context);
        synchronized (INSTANCES) {
            // The first instance wins: a second config with the same identifier never replaces it.
            if (!INSTANCES.containsKey(config.getIdentifier())) {
                INSTANCES.put(config.getIdentifier(), new InstanceRegistry(config));
            }
        }
    }

    @Override
    public Context getContext() {
        return config.getContext();
    }

    @Override
    public String getIdentifier() {
        return config.getIdentifier();
    }
}
