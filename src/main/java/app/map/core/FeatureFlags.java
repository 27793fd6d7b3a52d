package app.map.core;

import java.util.concurrent.ConcurrentHashMap;

import app.net.DeviceUtils;

/**
 * The switches that the remote configuration sets for the SDK's host rules, the kinds of event they report, the
 * tokens of each app key, and the digest that stands for a key in those reports.
 */
public final class FeatureFlags {
    public static final int blockType = 1;
    public static final int passType = 2;
    public static final int sampledType = 3;
    public static final int unsampledType = 4;
    public static final int hostMappingType = 5;

    public static volatile boolean flagA = true;
    public static volatile boolean flagB = true;
    public static final ConcurrentHashMap<String, String> tokens = new ConcurrentHashMap<>(8);

    private FeatureFlags() {
    }

    public static String hashOf(String key) {
        return DeviceUtils.digestStringHex(key);
    }

    public static void storeToken(String appKey, String token) {
        tokens.put(appKey, token);
    }
}
