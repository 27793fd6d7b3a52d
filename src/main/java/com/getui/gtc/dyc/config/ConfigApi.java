/*
 * Static entry points for reading, saving and watching dynamic configuration. When running outside
 * the main process, each method first passes the supplied context to GtcProvider. It then
 * delegates: reads and saves go to the ConfigStore singleton, and listener changes go to the
 * ListenerRegistry singleton. Only getConfig validates its argument first, and it returns null on
 * failure without touching the store.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ConfigStore;
import com.getui.gtc.dyc.ListenerRegistry;
import com.getui.gtc.dyc.logging.LogHelper;

import app.text.StringDecoder;

import java.util.Map;

/**
 * 动态配置对外接口
 *
 */
public class ConfigApi {

    /**
     * 获取全部配置信息
     *
     * @param app application context
     */
    public static Map<String, Map<String, String>> getAllConfigs(Context app) {
        // Only non-main processes install the context here; in the main process this method does
        // not use the passed context.
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(app);
        }
        return ConfigStore.getInstance().getAllConfigs();
    }

    /**
     * 获取相应配置信息
     *
     * @param app         application context
     * @param cacheParams 配置参数
     */
    public static Map<String, String> getConfig(Context app, CacheParams cacheParams) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(app);
        }
        // An invalid request yields null, so callers must handle null separately from whatever the
        // store returns.
        if (!isValid(cacheParams)) {
            return null;
        }
        return ConfigStore.getInstance().getConfig(cacheParams);
    }

    /**
     * 根据策略名称获取相应配置信息
     *
     * @param app      application context
     * @param cacheKey cacheParams.getKey()
     */
    public static Map<String, String> getConfigByName(Context app, String cacheKey) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(app);
        }
        return ConfigStore.getInstance().getConfigByName(cacheKey);
    }

    /**
     * 添加监听
     *
     * @param app      application context
     * @param listener 回调监听器
     */
    public static void addListener(Context app, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(app);
        }
        ListenerRegistry.getInstance().addListener(listener);
    }

    /**
     * 保存配置信息
     *
     * @param app       application context
     * @param cacheKey  cacheParams.getKey()
     * @param newConfig 配置信息
     */
    public static void saveConfig(Context app, String cacheKey, Map<String, String> newConfig) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(app);
        }
        ConfigStore.getInstance().saveConfig(cacheKey, newConfig);
    }

    /**
     * 删除监听
     *
     * @param app      application context
     * @param listener 回调监听器
     */
    public static void removeListener(Context app, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(app);
        }
        ListenerRegistry.getInstance().removeListener(listener);
    }

    /**
     * Checks name, appId, prefix and key with TextUtils.isEmpty and does not stop at the first
     * failure, so each missing field gets its own error log, tagged with the key, before false is
     * returned. For example, an empty name and prefix give two log lines and false. appSecret,
     * source and expireMillis are not checked.
     */
    public static boolean isValid(CacheParams params) {
        boolean ret = true;

        if (TextUtils.isEmpty(params.getName())) {
            LogHelper.logError(StringDecoder.decodeString("") + params.getKey());
            ret = false;
        }
        if (TextUtils.isEmpty(params.getAppId())) {
            LogHelper.logError(StringDecoder.decodeString("") + params.getKey());
            ret = false;
        }
        if (TextUtils.isEmpty(params.getPrefix())) {
            LogHelper.logError(StringDecoder.decodeString("") + params.getKey());
            ret = false;
        }
        if (TextUtils.isEmpty(params.getKey())) {
            // If the key is null, string concatenation appends the text "null" to this message.
            LogHelper.logError(StringDecoder.decodeString("") + params.getKey());
            ret = false;
        }
        return ret;
    }
}
