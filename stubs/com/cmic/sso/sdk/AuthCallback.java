package com.cmic.sso.sdk;

import com.cmic.sso.sdk.config.AuthConfig;
import com.cmic.sso.sdk.report.ReportInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for China Mobile's login SDK's request bundle (the SDK is not served): the values of one request by key
 * (a read of a missing key or of another type answers the default), its settings and its report.
 */
public class AuthCallback {
    private final ConcurrentHashMap<String, Object> values;
    private final ReportInfo reportInfo = new ReportInfo();
    private AuthConfig config = new AuthConfig.Builder().build();

    public AuthCallback(int capacity) {
        values = new ConcurrentHashMap<>(Math.max(capacity, 1));
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    private <T> T get(String key, Class<T> type, T defValue) {
        Object value = key == null ? null : values.get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return get(key, String.class, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return get(key, Boolean.class, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return get(key, Integer.class, defValue);
    }

    public long getLong(String key, long defValue) {
        return get(key, Long.class, defValue);
    }

    public byte[] getBytes(String key) {
        return get(key, byte[].class, new byte[0]);
    }

    public AuthConfig getConfig() {
        return config;
    }

    public void setConfig(AuthConfig config) {
        this.config = config;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }
}
