/*
 * Keeps one process-wide holder for authentication configuration: a default AuthConfig from an
 * empty Builder and a current one derived from it through ConfigReader. When ConfigReader reports
 * expiry, requestConfig posts a background task that asks RequestManager2 for fresh configuration.
 * On a success code the response is written to preferences, a marker string is stored, the current
 * config is rebuilt, and the registered ConfigCallback is told. The requesting flag stops a second
 * fetch from starting until the first response clears it.
 */
package com.cmic.sso.sdk.config;

import android.text.TextUtils;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.request2.RequestManager2;
import com.cmic.sso.sdk.request2.ResponseCallback;
import com.cmic.sso.sdk.util.AsyncExecutor;
import com.cmic.sso.sdk.util.DebugLog;
import com.cmic.sso.sdk.util.PrefsStore;

import app.text.StringDecoder;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Built from an empty Builder, so it carries only AuthConfig's initial values;
     * buildDefaultConfig passes each of its fields to ConfigReader as a fallback.
     */
    public final AuthConfig defaultConfig;
    public static ConfigManager instance;
    public AuthConfig currentConfig;
    /**
     * Holds the listener told after a successful fetch; when it is null, nobody is notified.
     */
    public ConfigCallback cachedConfig;
    /**
     * Set before a fetch and cleared in the response callback; it is volatile so a change made on
     * one thread is seen on others.
     */
    public volatile boolean requesting = false;

    public interface ConfigCallback {
        void onConfigLoaded(AuthConfig config);
    }

    /**
     * The cache argument matters only on the call that creates the instance; later calls return
     * that instance whatever they pass.
     */
    public static ConfigManager getInstance(boolean cache) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(cache);
                }
            }
        }
        return instance;
    }

    public ConfigManager(boolean cache) {
        this.defaultConfig = new AuthConfig.Builder()
                .build();
        // With cache false, the current config is built from ConfigReader at once; with cache
        // true, it starts as the plain default until a fetch replaces it.
        if (cache == false) {
            currentConfig = buildDefaultConfig();
        } else {
            currentConfig = defaultConfig;
        }
    }

    /**
     * Takes the first segment containing keyword and returns the text after the last occurrence of
     * a decoded delimiter in it, or an empty string when nothing matches. If the delimiter is
     * absent, lastIndexOf gives -1, so the whole segment is returned.
     */
    private String findSegment(String source, String keyword) {
        String[] segments = source.split(StringDecoder.decodeString(""));
        String target = "";
        for (String segment : segments) {
            if (segment.contains(keyword)) {
                target = segment;
                break;
            }
        }
        if (!TextUtils.isEmpty(target)) {
            target = target.substring(target.lastIndexOf(StringDecoder.decodeString("")) + 1);
        }
        return target;
    }

    /**
     * Static bridge that lets the anonymous response callback reach the private caching method.
     */
    public static void saveConfig(ConfigManager configManager, JSONObject jsonObject) {
        configManager.cacheConfigResponse(jsonObject);
    }

    //缓存服务端响应的配置
    private void cacheConfigResponse(JSONObject jsonObject) {
        PrefsStore.PrefsEditor editor = PrefsStore.editFile(StringDecoder.decodeString(""));
        try {
            if (jsonObject.has(StringDecoder.decodeString(""))) {
                // The value is read as hours and stored as an absolute expiry in milliseconds; for
                // 24 the stored time is now plus 86,400,000. Because hours is a long, the
                // multiplication cannot overflow int.
                long hours = Integer.parseInt(jsonObject.getString(StringDecoder.decodeString("")));
                editor.putLong(StringDecoder.decodeString(""), System.currentTimeMillis() + hours * 60 * 60 * 1000);
            }

            if (jsonObject.has(StringDecoder.decodeString(""))) {
                JSONObject dataJson = jsonObject.getJSONObject(StringDecoder.decodeString(""));
                if (dataJson.has(StringDecoder.decodeString(""))) {
                    String appStore = dataJson.getString(StringDecoder.decodeString(""));
                    // Each of the three checks takes one segment through findSegment and stores it
                    // only when non-empty; an empty result leaves the previously stored value.
                    if (appStore.contains(StringDecoder.decodeString(""))) {
                        String target = findSegment(appStore, StringDecoder.decodeString(""));
                        if (!TextUtils.isEmpty(target)) {
                            editor.putString3(StringDecoder.decodeString(""), target);
                        }
                    }
                    if (appStore.contains(StringDecoder.decodeString(""))) {
                        String target = findSegment(appStore, StringDecoder.decodeString(""));
                        if (!TextUtils.isEmpty(target)) {
                            editor.putString3(StringDecoder.decodeString(""), target);
                        }
                    }
                    if (appStore.contains(StringDecoder.decodeString(""))) {
                        String target = findSegment(appStore, StringDecoder.decodeString(""));
                        if (!TextUtils.isEmpty(target)) {
                            editor.putString3(StringDecoder.decodeString(""), target);
                        }
                    }
                } else {
                    // Without the nested field, the three entries the branches above may write are
                    // removed, so stale values don't remain.
                    editor.remove3(StringDecoder.decodeString(""));
                    editor.remove3(StringDecoder.decodeString(""));
                    editor.remove3(StringDecoder.decodeString(""));
                }
                cacheField(dataJson, StringDecoder.decodeString(""), StringDecoder.decodeString(""), editor);
                cacheField(dataJson, StringDecoder.decodeString(""), StringDecoder.decodeString(""), editor);
                cacheField(dataJson, StringDecoder.decodeString(""), StringDecoder.decodeString(""), editor);
                cacheField(dataJson, StringDecoder.decodeString(""), StringDecoder.decodeString(""), editor);
                cacheField(dataJson, StringDecoder.decodeString(""), StringDecoder.decodeString(""), editor);
                cacheField(dataJson, StringDecoder.decodeString(""), StringDecoder.decodeString(""), editor);
                if (dataJson.has(StringDecoder.decodeString(""))) {
                    // A decoded substring is removed and the rest is split; exactly two non-empty
                    // parts are needed, or nothing is written.
                    String duration = dataJson.getString(StringDecoder.decodeString("")).replace(StringDecoder.decodeString(""), "");
                    String[] split = duration.split(StringDecoder.decodeString(""));
                    if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        try {
                            // Both numbers are parsed before either putInt, so a bad second number
                            // writes neither; the failure is only logged.
                            int s1 = Integer.parseInt(split[0]);
                            int s2 = Integer.parseInt(split[1]);
                            editor.putInt(StringDecoder.decodeString(""), s1);
                            editor.putInt(StringDecoder.decodeString(""), s2);
                        } catch (Exception e) {
                            DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        }
                    }
                } else {
                    // An absent field removes both stored integers.
                    editor.remove3(StringDecoder.decodeString(""));
                    editor.remove3(StringDecoder.decodeString(""));
                }
            }
            // Commit is reached only if nothing above threw; on an exception the error is logged
            // and commit2 is not called.
            editor.commit2();
        } catch (Exception e) {
            DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            e.printStackTrace();
        }
    }

    /**
     * Stores the key's optString value, with errorKey as fallback, only if the value passes a
     * check. For most keys it must equal one of two decoded strings; one special key needs a
     * non-empty value containing one of three decoded substrings. A present key with a rejected
     * value leaves the stored entry untouched, and an absent key removes it.
     */
    private void cacheField(JSONObject jsonObject, String key, String errorKey, PrefsStore.PrefsEditor editor) {
        if (jsonObject.has(key)) {
            String value = jsonObject.optString(key, errorKey);
            if (!StringDecoder.decodeString("").equals(key)) {
                if (!(StringDecoder.decodeString("").equals(value) || StringDecoder.decodeString("").equals(value))) {
                    return;
                }
            } else if (TextUtils.isEmpty(value) || (value.contains(StringDecoder.decodeString("")) || value.contains(StringDecoder.decodeString("")) || value.contains(StringDecoder.decodeString(""))) == false) {
                return;
            }
            editor.putString3(key, jsonObject.optString(key, errorKey));
        } else {
            editor.remove3(key);
        }
    }


    public static ConfigCallback getCachedConfig(ConfigManager configManager) {
        return configManager.cachedConfig;
    }

    public static AuthConfig setCurrentConfig(ConfigManager configManager, AuthConfig config) {
        configManager.currentConfig = config;
        return configManager.currentConfig;
    }

    public static boolean setRequesting(ConfigManager configManager, boolean requesting) {
        configManager.requesting = requesting;
        return configManager.requesting;
    }

    public static AuthConfig getBuiltConfig(ConfigManager configManager) {
        return configManager.buildDefaultConfig();
    }

    public static void requestConfigOf(ConfigManager configManager, AuthCallback authCallback) {
        configManager.fetchConfig(authCallback);
    }

    public static AuthConfig getCurrentConfigOf(ConfigManager configManager) {
        return configManager.currentConfig;
    }

    private void fetchConfig(AuthCallback authCallback) {
        // If a fetch is already in flight, this logs and returns without sending another request.
        if (requesting) {
            DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return;
        }
        requesting = true;
        RequestManager2.getInstance().requestWithFlag(false, authCallback, new ResponseCallback() {
            @Override
            public void onResponse(String resultCode, String requestCode, JSONObject data) {
                try {
                    // Only the one decoded result code counts as success; any other code leaves
                    // the cache and the current config unchanged.
                    if (StringDecoder.decodeString("").equals(resultCode)) {
                        saveConfig(ConfigManager.this, data);
                        PrefsStore.putString2(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        // Rebuilt only after the response is saved and the marker stored, then
                        // handed to the listener if one is set.
                        setCurrentConfig(ConfigManager.this, getBuiltConfig(ConfigManager.this));
                        if (getCachedConfig(ConfigManager.this) != null) {
                            getCachedConfig(ConfigManager.this).onConfigLoaded(getCurrentConfigOf(ConfigManager.this));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared after success, a non-success code and caught exceptions alike, so a
                // later requestConfig can fetch again.
                setRequesting(ConfigManager.this, false);
            }
        });
    }


    //通过ConfigReader基于默认配置生成当前配置
    private AuthConfig buildDefaultConfig() {
        // Each field of the default config is passed to a ConfigReader method as its fallback; the
        // value kept is whatever that method returns.
        return new AuthConfig.Builder()
                .setAppId(ConfigReader.getStringFallback(defaultConfig.getAppId()))
                .setScope(ConfigReader.getStringConfig(defaultConfig.getScope()))
                .setAppKey(ConfigReader.getStringFallback(defaultConfig.getAppKey()))
                .setRedirectUrl(ConfigReader.getStringDefault(defaultConfig.getRedirectUrl()))
                .setEncrypted(ConfigReader.isFlagSet(defaultConfig.isEncrypted()))
                .setAutoLogin(ConfigReader.isFallbackFlagSet(defaultConfig.isAutoLogin()))
                .setDebugMode(ConfigReader.containsFlagAlt(defaultConfig.isDebugMode()))
                .setLogEnabled(ConfigReader.containsFlag(defaultConfig.isLogEnabled()))
                .setCacheEnabled(ConfigReader.isEitherMatched(defaultConfig.isCacheEnabled()))
                .setVerbose(ConfigReader.isFlagEnabled(defaultConfig.isVerbose()))
                .setRetryCount(ConfigReader.getIntConfig(defaultConfig.getRetryCount()))
                .setMode(ConfigReader.getIntFallback(defaultConfig.getMode()))
                .build();
    }

    public AuthConfig getDefaultConfig() {
        return defaultConfig;
    }

    public AuthConfig getCurrentConfig() {
        return currentConfig;
    }

    public void setCachedConfig(ConfigCallback callback) {
        this.cachedConfig = callback;
    }

    public void requestConfig(AuthCallback authCallback) {
        // Nothing happens unless ConfigReader reports expiry; the fetch runs through
        // AsyncExecutor, so this method returns at once.
        if (ConfigReader.isExpired()) {
            AsyncExecutor.execute(new AsyncExecutor.SafeTask() {
                @Override
                public void runTask() {
                    DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    requestConfigOf(ConfigManager.this, authCallback);
                }
            });
        }
    }

    public void clearCache() {
        // Clears and commits a preferences file; currentConfig in memory is not reset.
        PrefsStore.PrefsEditor prefsEditor = PrefsStore.editFile(StringDecoder.decodeString(""));
        prefsEditor.clear();
        prefsEditor.commit2();
    }
}
