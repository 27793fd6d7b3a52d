/*
 * Keeps one process-wide parameter map and a ClientConfig for fetching remote settings, and
 * exposes numeric getters with fixed defaults. The holder-created singleton builds the
 * ClientConfig from SdkConstants and seeds the map from stored data. loadConfig sets the interval
 * and a callback, then calls ConfigReader.read and replaces the map with any config it returns.
 * The callback also replaces the map on each result, and on an IOException it switches server,
 * rewrites the URL and calls loadConfig again.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    /**
     * Cleared and refilled in place by loadConfig and its callback, so every reader holds the same
     * map instance.
     */
    public final Map<String, String> params;
    public final ClientConfig clientConfig;

    private ConfigManager() {
        this.params = new HashMap<>();
        this.clientConfig = new ClientConfig.Builder()
                .withAppKey(StringDecoder.decodeString(""))
                .withServer(ServerHelper.getServer(StringDecoder.decodeString("")) + StringDecoder.decodeString(""))
                .withPath(StringDecoder.decodeString(""))
                .withAppId(SdkConstants.appId)
                .withToken(SdkConstants.token)
                .build();

        // Loading stored settings here gives the getters values before any remote fetch; a null
        // result leaves the map empty, so every getter returns its default.
        Map<String, String> config = ConfigReader.readStored(SdkConstants.context, StringDecoder.decodeString(""));
        if (config != null) this.params.putAll(config);
    }

    public static void loadConfig() {
        try {
            final ConfigManager instance = InstanceHolder.getInstance();
            // The first interval comes from the stored expiry value, or 43200000 ms (12 hours)
            // when none is stored or it does not parse.
            instance.clientConfig.setIntervalMillis(getTokenExpireMillis());

            instance.clientConfig.setCallback(new ResultCallback() {
                @Override
                public void onMessage(String message) {
                    GtcLogger.warn(StringDecoder.decodeString("") + (message == null ? StringDecoder.decodeString("") : message));
                }

                @Override
                public void onResult(Map<String, String> headers, Map<String, String> response) {
                    StringBuilder buffer = new StringBuilder();
                    buffer.append(StringDecoder.decodeString(""));
                    LogMessages.appendAll(buffer, headers == null ? StringDecoder.decodeString("") : headers.toString(), "");
                    GtcLogger.debug(buffer.append(response == null ? StringDecoder.decodeString("") : response.toString()).toString());
                    // After each result, the part of the current URL before a decoded marker is
                    // passed to ServerHelper.confirmServer.
                    String url = ConfigManager.getClientConfig(instance).getUrl();
                    String server = url.substring(0, url.indexOf(StringDecoder.decodeString("")));
                    ServerHelper.confirmServer(StringDecoder.decodeString(""), server);
                    // A null response keeps the previous parameters; a non-null one replaces them
                    // completely and drops any key it lacks.
                    if (response != null) {
                        ConfigManager.getParams(instance).clear();
                        ConfigManager.getParams(instance).putAll(response);
                    }

                    // The interval is re-read after the map is replaced, so an expiry value from
                    // the new response reaches the delegate.
                    ConfigManager.getClientConfig(instance).setIntervalMillis(ConfigManager.getExpireMillis());
                }

                @Override
                public void onError(Exception e) {
                    GtcLogger.warnWithCause(StringDecoder.decodeString(""), e);
                    // Only I/O failures lead to a server switch; when switchServer returns true,
                    // the URL is rebuilt from the new server template and loadConfig runs again,
                    // installing a fresh callback and repeating the read.
                    if (e instanceof IOException) {
                        String url = ConfigManager.getClientConfig(instance).getUrl();
                        String server = url.substring(0, url.indexOf(StringDecoder.decodeString("")));
                        if (ServerHelper.switchServer(StringDecoder.decodeString(""), server)) {
                            String template = ServerHelper.getServer(StringDecoder.decodeString(""));
                            GtcLogger.warn(StringDecoder.decodeString("") + server + StringDecoder.decodeString("") + template);
                            ConfigManager.getClientConfig(instance).setUrl(LogMessages.builderFor(template).append(StringDecoder.decodeString("")).toString());
                            ConfigManager.loadConfig();
                        }
                    }

                }
            });

            Map<String, String> config = ConfigReader.read(SdkConstants.context, instance.clientConfig);
            if (config != null) {
                instance.params.clear();
                instance.params.putAll(config);
            }
        } catch (Throwable t) {
            // Failures here, including any during singleton construction, are logged and not
            // rethrown to the caller.
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
        }
    }

    public static class InstanceHolder {
        public static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static ClientConfig getClientConfig(ConfigManager manager) {
        return manager.clientConfig;
    }

    /**
     * Returns the live map so that the anonymous callback clears and refills the same instance.
     */
    public static Map getParams(ConfigManager manager) {
        return manager.params;
    }

    /**
     * Each getter parses the value under its decoded key at call time. An empty or missing value
     * keeps the default, and a non-numeric value is logged and also keeps it: a stored 500 returns
     * 500, while abc returns 2000.
     */
    public static long getRecordLimit() {
        long value = 2000L;

        try {
            String limit = InstanceHolder.getInstance().params.get(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(limit)) {
                value = Long.parseLong(limit);
            }
        } catch (Throwable t) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
        }

        return value;
    }

    /**
     * Seconds, not milliseconds: isCacheExpired multiplies this by 1000, so the default 86400
     * gives 86400000 ms, one day.
     */
    public static long getCacheTtlSeconds() {
        long value = 86400L;

        try {
            String cache = InstanceHolder.getInstance().params.get(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(cache)) {
                value = Long.parseLong(cache);
            }
        } catch (Throwable t) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
        }

        return value;
    }

    public static long getTokenExpireMillis() {
        long value = 43200000L;

        try {
            String expire = InstanceHolder.getInstance().params.get(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(expire)) {
                value = Long.parseLong(expire);
            }
        } catch (Throwable t) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
        }

        return value;
    }

    /**
     * Returns the same value as getTokenExpireMillis; the result callback uses it to reset the
     * interval.
     */
    public static long getExpireMillis() {
        return getTokenExpireMillis();
    }
}
