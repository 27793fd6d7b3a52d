/*
 * Keeps one process-wide holder of the authentication configuration, created lazily by
 * getInstance. On creation, a stored marker decides which ConfigManager mode to use and which
 * config to start from; a stale marker also clears the cache. The manager then registers itself as
 * the ConfigManager callback, so each config delivered through onConfigLoaded replaces the current
 * one. getSimTracker hands out copies and falls back to the default config if copying fails.
 */
package com.cmic.sso.sdk.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.util.DebugLog;
import com.cmic.sso.sdk.util.PrefsStore;

import app.text.StringDecoder;

/**
 * 认证配置管理，持有当前配置及默认配置
 */
public class DataSimManager implements ConfigManager.ConfigCallback {

    /**
     * Set once by getInstance, so the context passed to any later getInstance call is ignored.
     */
    @SuppressLint("StaticFieldLeak")
    public static DataSimManager instance;
    public Context context;
    public ConfigManager dataStore;
    public AuthConfig simTracker;
    public AuthConfig fallbackTracker;

    public DataSimManager(Context context) {
        // The constructor runs init straight away, so dataStore and both trackers are set before
        // getInstance returns.
        this.context = context;
        init();
    }

    public static DataSimManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DataSimManager.class) {
                if (instance == null) {
                    instance = new DataSimManager(context);
                }
            }
        }
        return instance;
    }

    private void init() {
        String simCheck = PrefsStore.getString2(StringDecoder.decodeString(""), "");
        // A missing marker or one that differs from the decoded value selects ConfigManager mode
        // true and the default config. A marker that is present but different also clears the
        // cache through reset.
        if (TextUtils.isEmpty(simCheck) || !StringDecoder.decodeString("").equals(simCheck)) {
            // 本地标记不匹配时使用默认配置，已有旧标记时清除缓存
            dataStore = ConfigManager.getInstance(true);
            simTracker = dataStore.getDefaultConfig();
            if (!TextUtils.isEmpty(simCheck)) {
                reset();
            }
        } else {
            dataStore = ConfigManager.getInstance(false);
            simTracker = dataStore.getCurrentConfig();
        }
        // Registering here means any later onConfigLoaded call overwrites simTracker, whichever
        // branch was taken.
        dataStore.setCachedConfig(this);
        fallbackTracker = dataStore.getDefaultConfig();
    }

    private void reset() {
        DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        dataStore.clearCache();
    }

    public AuthConfig getSimTracker() {
        try {
            // If copy throws CloneNotSupportedException, the default config captured in init is
            // returned instead.
            return simTracker.copy();
        } catch (CloneNotSupportedException e) {
            return fallbackTracker;
        }
    }

    @Override
    public void onConfigLoaded(AuthConfig curConfig) {
        simTracker = curConfig;
    }

    public void registerCallback(AuthCallback authCallback) {
        // Forwards to the ConfigManager; any config it loads arrives back through onConfigLoaded.
        dataStore.requestConfig(authCallback);
    }

}
