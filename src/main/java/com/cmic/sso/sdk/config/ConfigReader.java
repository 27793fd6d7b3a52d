/*
 * Reads settings from PrefsStore under keys produced by StringDecoder, falling back to a value the
 * caller supplies. Every method is static and keeps no state, so calls can be made in any order.
 * The string getters treat a stored null or empty string as absent and return the caller's default
 * instead. The boolean checks compare a stored string with a decoded constant, and the boolean
 * argument only chooses which decoded default is handed to the store.
 */
package com.cmic.sso.sdk.config;

import android.text.TextUtils;

import com.cmic.sso.sdk.util.PrefsStore;

import app.text.StringDecoder;

/**
 * 读取配置信息的工具类
 */
public class ConfigReader {

    /**
     * The defVal argument is passed to PrefsStore as the default for this key rather than being
     * checked here.
     */
    public static int getIntConfig(int defVal) {
        return PrefsStore.getIntFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), defVal);
    }

    public static String getStringConfig(String defVal) {
        // Reading with a null default lets TextUtils.isEmpty route both a missing entry and a
        // stored empty string to defVal.
        String config = PrefsStore.getStringFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), null);
        if (!TextUtils.isEmpty(config)) {
            return config;
        }
        return defVal;
    }

    public static boolean isExpired() {
        // Compares the clock against a stored timestamp. If the store yields the default 0, any
        // current time counts as expired.
        return System.currentTimeMillis() >= PrefsStore.getLongFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), 0);
    }

    public static boolean isFlagSet(boolean needMatch) {
        // The argument only picks the default given to the store. The result is true only when the
        // value read back equals the decoded constant.
        String defVal = needMatch ? StringDecoder.decodeString("") : StringDecoder.decodeString("");
        return StringDecoder.decodeString("").equals(PrefsStore.getStringFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), defVal));
    }

    public static int getIntFallback(int defVal) {
        return PrefsStore.getIntFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), defVal);
    }

    public static String getStringFallback(String defVal) {
        String config = PrefsStore.getStringFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), null);
        if (!TextUtils.isEmpty(config)) {
            return config;
        }
        return defVal;
    }

    public static boolean isFallbackFlagSet(boolean matchFlag) {
        String matchVal = matchFlag ? StringDecoder.decodeString("") : StringDecoder.decodeString("");
        return StringDecoder.decodeString("").equals(PrefsStore.getStringFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), matchVal));
    }

    public static String getStringDefault(String defaultVal) {
        // Unlike getStringConfig, the default passed here is "" rather than null, but
        // TextUtils.isEmpty handles both alike, so a missing entry still returns defaultVal.
        String config = PrefsStore.getStringFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), "");
        if (!TextUtils.isEmpty(config)) {
            return config;
        }
        return defaultVal;
    }

    public static boolean isEitherMatched(boolean flag) {
        String defaultVal = flag ? StringDecoder.decodeString("") : StringDecoder.decodeString("");
        // Two separate reads share one default, and either match gives true. Short-circuiting
        // skips the second read when the first already matches.
        return StringDecoder.decodeString("").equals(PrefsStore.getStringFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), defaultVal)) || StringDecoder.decodeString("").equals(
                PrefsStore.getStringFrom(StringDecoder.decodeString(""), StringDecoder.decodeString(""), defaultVal));
    }

    public static boolean containsFlag(boolean isEnabled) {
        String matchVal = isEnabled ? StringDecoder.decodeString("") : "";
        // Tests for a substring of the stored value rather than for equality.
        return PrefsStore.getStringFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), matchVal).contains(StringDecoder.decodeString(""));
    }

    public static boolean containsFlagAlt(boolean eFlag) {
        String eVal = eFlag ? StringDecoder.decodeString("") : "";
        return PrefsStore.getStringFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), eVal).contains(StringDecoder.decodeString(""));
    }

    public static boolean isFlagEnabled(boolean enable) {
        String matchStr = enable ? StringDecoder.decodeString("") : StringDecoder.decodeString("");
        return StringDecoder.decodeString("").equals(PrefsStore.getStringFrom(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), matchStr));
    }
}
