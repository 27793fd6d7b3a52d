/*
 * Reads typed values from an AppDataProvider by an encoded key, parses separator-delimited
 * configuration strings into the shared ConfigMaps tables, and answers per-name system-call
 * permissions and boolean flags. fetchValueOrDefault looks a name up in keyMap, decodes the stored
 * key, asks the provider for the value and checks its type, falling back to the caller's default
 * on any failure. The two parse methods differ only in what they lowercase and in which ConfigMaps
 * table they fill. getSysCallPolicy and the static methods keep no state, while the instance maps
 * are shared through the single instance that getInstance returns.
 */
package com.getui.gtc.dim.cache;

import android.text.TextUtils;
import android.util.Base64;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.AppDataProvider;
import com.getui.gtc.dim.util.ByteCipher;
import com.getui.gtc.dim.util.Logger2;
import com.getui.gtc.dim.sync.ConfigMaps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigStore {
    /**
     * Instance maps live on the one shared instance, so every caller of getInstance reads and
     * writes the same data.
     */
    public final Map<String, Integer> retryCounts = new HashMap<>();

    public AppDataProvider provider;

    /**
     * Read by isEnabled, where a key with no entry or a null entry counts as false.
     */
    public final Map<String, Boolean> flags = new HashMap<>();

    /**
     * Maps a lookup name to a stored key string. fetchValueOrDefault Base64-decodes that string
     * and passes the bytes through ByteCipher.transform before asking the provider, so entries
     * here must be Base64 text. A name with no entry makes the lookup return the caller's default.
     */
    public static final Map<String, String> keyMap = new HashMap<String, String>() {{
        // 嵌套调用, 每层均传入本映射
        put(LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this,
                LogMessages.putChained("", this, StringDecoder.decodeString(""), ""),
                ""), ""), ""), ""),
                ""), ""), ""), ""),
                ""), ""), ""), ""),
                ""), ""), ""), ""),
                ""), ""), ""), ""),
                ""), ""), ""), ""),
                ""), ""), ""), ""),
                ""), ""), ""), ""),
                ""), ""), StringDecoder.decodeString(""));
    }};

    public ConfigStore() {}

    /**
     * The byte argument only tells this constructor apart from the no-arg one. Holder uses it to
     * build the shared instance, and it simply delegates to the no-arg constructor.
     */
    public ConfigStore(byte unused) {
        this();
    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first initialized, which happens on the first
     * getInstance call. JVM class initialization runs once, so every caller gets the same object.
     */
    public static final class Holder {
        public static final ConfigStore INSTANCE = new ConfigStore((byte) 0);

        public static ConfigStore getInstance() {
            return INSTANCE;
        }
    }

    /**
     * @return instance
     */
    public static ConfigStore getInstance() {
        return Holder.getInstance();
    }

    /**
     * Shorthand for a single, non-list String lookup whose fallback is the empty string.
     */
    public static Object fetchValue(String clas, AppDataProvider provider) {
        return fetchValueOrDefault(clas, provider, String.class, false, "");
    }

    /**
     * Returns the provider's value for the mapped key, cast to clazz, or defaultValue on any
     * failure. When isList is true the raw list is returned after a spot check of its element
     * types.
     */
    public static Object fetchValueOrDefault(String clas, AppDataProvider provider, Class<?> clazz, boolean isList,
                                             Object defaultValue) {
        try {
            String key0 = keyMap.get(clas);
            // A missing mapping gives a null key here, and the check below turns it into an
            // exception.
            final String key = key0 == null ? null
                    : new String(ByteCipher.transform(Base64.decode(key0.getBytes(), Base64.NO_WRAP)));
            if (key == null) {
                // The outer catch handles this case, so it is logged and returns defaultValue
                // without calling provider.onDataFailed.
                throw new IllegalStateException(StringDecoder.decodeString(""));
            }
            try {
                Object result = provider.getAppData(key);
                if (isList) {
                    // A non-List result throws ClassCastException at this cast, and the inner
                    // catch handles it.
                    List<?> list = (List<?>) result;
                    // Only the first and last elements are type-checked. For a list of 3, indices
                    // 0 and 2 are cast and index 1 is never checked. A one-element list is cast
                    // once, because of the size > 1 test. A null or empty list is returned
                    // unchanged.
                    if (list != null && !list.isEmpty()) {
                        clazz.cast(list.get(0));
                        if (list.size() > 1) clazz.cast(list.get(list.size() - 1));
                    }
                    return result;
                }
                // Class.cast lets null through, so a null result from the provider comes back as
                // null rather than as defaultValue.
                return clazz.cast(result);
            } catch (Throwable err) {
                Logger2.error(
                        new StringBuilder(StringDecoder.decodeString(""))
                                .append(clas)
                                .append(StringDecoder.decodeString(""))
                                .append(err.getMessage())
                                .toString()
                );
                provider.onDataFailed(key, err);
                return defaultValue;
            }
        } catch (Throwable err) {
            Logger2.error(
                    new StringBuilder(StringDecoder.decodeString(""))
                            .append(clas)
                            .append(StringDecoder.decodeString(""))
                            .append(err.getMessage())
                            .toString()
            );
        }
        return defaultValue;
    }

    /**
     * 解析配置串, 键转为小写后写入映射
     *
     * @param str 配置串
     */
    public static void parseConfig(String str) {
        // A null or empty string leaves ConfigMaps untouched.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // Splits first into entries, then splits each trimmed entry into key and value parts.
        String[] configArray = str.split(StringDecoder.decodeString(""));
        for (String configs : configArray) {
            String[] config = configs.trim().split(StringDecoder.decodeString(""));
            // Entries with fewer than two parts are skipped and parts after the second are
            // ignored. A later entry with the same lowercased key overwrites an earlier one.
            if (config.length >= 2) {
                // Only the key is lowercased; the value keeps its original case.
                ConfigMaps.lowerCaseValues.put(config[0].trim().toLowerCase(), config[1].trim());
                Logger2.info(
                        new StringBuilder(StringDecoder.decodeString(""))
                                .append(config[0].trim())
                                .append(StringDecoder.decodeString(""))
                                .append(config[1].trim())
                                .toString()
                );
            }
        }
    }

    /**
     * 将整个配置串转为小写后解析并写入映射
     *
     * @param str 配置串
     */
    public static void parseLowerConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // The whole string is lowercased before splitting, so values are lowercased too. Results
        // go to ConfigMaps.values, not lowerCaseValues.
        String[] configArray = str.toLowerCase().split(StringDecoder.decodeString(""));
        for (String part : configArray) {
            String[] kvs = part.trim().split(StringDecoder.decodeString(""));
            if (kvs.length >= 2) {
                ConfigMaps.values.put(kvs[0].trim(), kvs[1].trim());
                Logger2.info(
                        new StringBuilder(StringDecoder.decodeString(""))
                                .append(kvs[0].trim())
                                .append(StringDecoder.decodeString(""))
                                .append(kvs[1].trim())
                                .toString()
                );
            }
        }
    }

    /**
     * 按键返回系统调用许可
     *
     * @param className key
     * @return AllowSysCall
     */
    public static AllowSysCall getSysCallPolicy(final String className) {
        int index;
        // Dispatches on String.hashCode and then confirms with equals, because different strings
        // can share a hash. A name that only matches the hash gets -1. A null className throws
        // NullPointerException here.
        switch (className.hashCode()) {
            case 320894982:
                index = className.equals(StringDecoder.decodeString("")) ? 4 : -1;
                break;
            case 320894983:
                index = className.equals(StringDecoder.decodeString("")) ? 5 : -1;
                break;
            case 320895943:
                index = className.equals(StringDecoder.decodeString("")) ? 6 : -1;
                break;
            case 320895944:
                index = className.equals(StringDecoder.decodeString("")) ? 8 : -1;
                break;
            case 320895945:
                index = className.equals(StringDecoder.decodeString("")) ? 7 : -1;
                break;
            case 320896904:
                index = className.equals(StringDecoder.decodeString("")) ? 9 : -1;
                break;
            case 320896905:
                index = className.equals(StringDecoder.decodeString("")) ? 10 : -1;
                break;
            case 320919007:
                index = className.equals(StringDecoder.decodeString("")) ? 1 : -1;
                break;
            case 320919008:
                index = className.equals(StringDecoder.decodeString("")) ? 0 : -1;
                break;
            case 320919009:
                index = className.equals(StringDecoder.decodeString("")) ? 2 : -1;
                break;
            case 320919011:
                index = className.equals(StringDecoder.decodeString("")) ? 3 : -1;
                break;
            case 1672919131:
                index = className.equals(StringDecoder.decodeString("")) ? 11 : -1;
                break;
            case 1672919132:
                index = className.equals(StringDecoder.decodeString("")) ? 12 : -1;
                break;
            case 1672920092:
                index = className.equals(StringDecoder.decodeString("")) ? 13 : -1;
                break;
            case 1672920093:
                index = className.equals(StringDecoder.decodeString("")) ? 14 : -1;
                break;
            case 1672921051:
                index = className.equals(StringDecoder.decodeString("")) ? 17 : -1;
                break;
            case 1672921052:
                index = className.equals(StringDecoder.decodeString("")) ? 18 : -1;
                break;
            case 1672923936:
                index = className.equals(StringDecoder.decodeString("")) ? 15 : -1;
                break;
            case 1672923937:
                index = className.equals(StringDecoder.decodeString("")) ? 16 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Any of the 19 recognised names (indices 0 to 18) is denied, and every other name,
        // including hash-only matches, is allowed.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return AllowSysCall.NOT_ALLOW;
            default:
                return AllowSysCall.ALL_ALLOW;
        }
    }

    /**
     * 判断标记是否开启
     *
     * @param key key
     * @return boolean
     */
    public final boolean isEnabled(String key) {
        // Returns true only for a stored TRUE. An absent key, a null value, or any exception
        // during the lookup gives false.
        try {
            Boolean flag = flags.get(key);
            if (flag == null) return false;
            return flag;
        } catch (Throwable err) {
            return false;
        }
    }
}
