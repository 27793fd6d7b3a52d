/*
 * Holds one snapshot of remote configuration: the host and prefix used to build the request URL, a
 * version, a refresh interval, the raw string map, and a map of doubles derived from it. create()
 * picks the starting host by whether the global environment reports international mode.
 * applyValues then overwrites host, prefix and interval from a string map and rebuilds the double
 * map from keys that carry either of two decoded prefixes.
 */
package com.efs.sdk.base.core.config.remote;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.efs.sdk.base.core.controller.ControllerCenter;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public final class ConfigData {
    /**
     * The version keeps its default of -1, so a cached or remote config with version 0 or higher
     * counts as newer than a fresh instance.
     */
    public static ConfigData create() {
        ConfigData data = new ConfigData();
        if (ControllerCenter.getGlobalEnvStruct().isIntl()) {
            data.host = StringDecoder.decodeString("");
        } else {
            data.host = StringDecoder.decodeString("");
        }
        return data;
    }

    /** 配置请求的主机地址。 */
    public String host = StringDecoder.decodeString("");
    /** 拼接在 host 之前的地址前缀。 */
    public String mode = StringDecoder.decodeString("");
    public Map<String, String> stringValues = new HashMap();
    /**
     * A value of -1 means no config has been applied yet, and ConfigManager skips notifications
     * while it is -1.
     */
    public int version = -1;
    public Boolean enabled = null;

    /** 配置刷新间隔，单位为分钟。 */
    public long expireMinutes = 8 * 60;

    /** Double 取值 Map */
    public Map<String, Double> doubleValues = new HashMap();

    /**
     * A key that is absent or maps to an empty string leaves its field unchanged. stringValues
     * keeps a reference to the passed map itself rather than a copy.
     */
    public final void applyValues(@NonNull Map<String, String> remoteValues) {
        if (remoteValues.containsKey(StringDecoder.decodeString(""))) {
            String str = remoteValues.get(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(str)) {
                this.host = str;
            }
        }
        if (remoteValues.containsKey(StringDecoder.decodeString(""))) {
            String str = remoteValues.get(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(str)) {
                // The raw text is not stored. parseBoolean chooses between two decoded prefixes,
                // so any text other than "true" (in any case) selects the second one.
                this.mode = StringDecoder.decodeString(Boolean.parseBoolean(str)
                        ? ""
                        : "");
            }
        }
        // Text that is not a number throws NumberFormatException, which is caught here, so the
        // previous expireMinutes stays and the double parsing below still runs.
        try {
            if (remoteValues.containsKey(StringDecoder.decodeString(""))) {
                String str;
                str = remoteValues.get(StringDecoder.decodeString(""));
                if (!TextUtils.isEmpty(str)) {
                    this.expireMinutes = Long.parseLong(str);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        Map<String, Double> doubleMap = new HashMap();
        for (Map.Entry<String, String> entry : remoteValues.entrySet()) {
            String key = entry.getKey();
            String prefix = StringDecoder.decodeString("");
            if (key.startsWith(prefix)
                    || key.startsWith(StringDecoder.decodeString(""))) {
                // replace removes every occurrence of both prefixes anywhere in the key, not only
                // at its start.
                key = key.replace(prefix, "").replace(StringDecoder.decodeString(
                        ""), "");
                String valueStr = entry.getValue();
                // A value that cannot be parsed falls back to 100.0, for example "abc" gives 100.0
                // while "0.5" gives 0.5. A null value also lands here because parseDouble throws
                // on null.
                double doubleValue = 100.0d;
                try {
                    doubleValue = Double.parseDouble(valueStr);
                } catch (Throwable th) {
                }
                doubleMap.put(key, doubleValue);
            }
        }
        // The double map is replaced as a whole, so entries from an earlier apply that are missing
        // now are dropped.
        this.doubleValues = doubleMap;
        this.stringValues = remoteValues;
    }
}
