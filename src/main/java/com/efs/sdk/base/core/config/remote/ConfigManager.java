/*
 * Singleton that owns the live ConfigData and drives its lifecycle through messages on a
 * background Handler. Message 0 loads the cached config from preferences, or clears a stale cache
 * directory and moves on to a version check. Message 1 refreshes when an announced version is
 * newer, message 2 refreshes when the stored refresh time is older than expireMinutes, and message
 * 3 retries saving. Fetched JSON goes through ConfigParser and is kept only if its version beats
 * the current one. It is then saved through ConfigStore and announced to environment callbacks,
 * reporter observers and one-shot IConfigCallback listeners on the main thread.
 */
package com.efs.sdk.base.core.config.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.efs.sdk.base.IConfigRefreshAction;
import com.efs.sdk.base.core.sender.ProcessLock;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.task.BackgroundThread;
import com.efs.sdk.base.observer.IConfigCallback;
import com.efs.sdk.base.observer.IEfsReporterObserver;

import app.util.LogMessages;
import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public final class ConfigManager implements Handler.Callback {

    public static final Random random = new Random();
    /**
     * Every message is handled on the BackgroundThread looper, so the handleMessage cases run one
     * at a time in the order they were posted.
     */
    public Handler handler = new Handler(BackgroundThread.thread.getLooper(), this);
    /** 当前生效的配置 */
    public ConfigData config = ConfigData.create();
    /**
     * When false, refreshIfNeeded returns before any network call.
     */
    public boolean enabled = true;

    /**
     * When null, getRefresher falls back to the ConfigRefresher singleton.
     */
    public IConfigRefreshAction refresher;
    public ConfigStore store = new ConfigStore();
    public long refreshDelayMillis;
    /**
     * Maps each listener to the keys it wants. notifyCallbacks clears the whole map after one
     * delivery, so each registration fires at most once.
     */
    public Map<IConfigCallback, String[]> callbacks = new HashMap();

    public static final class InstanceHolder {
        public static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public ConfigManager() {
        // Read once at construction, so later changes in the environment are not seen.
        this.refreshDelayMillis = ControllerCenter.getGlobalEnvStruct().configRefreshDelayMills;
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                // When a stale directory existed, it is deleted and an empty message 1 carries
                // arg1 0. With the initial version -1, the check 0 <= -1 fails, so a remote
                // refresh runs instead of reading preferences.
                boolean removeStaleCache = ConfigStore.removeStaleCache();
                Log.i(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + removeStaleCache);
                if (removeStaleCache) {
                    this.handler.sendEmptyMessage(1);
                } else {
                    ConfigStore configStore = this.store;
                    configStore.initPreferences();
                    ConfigData readConfig;
                    // Preferences stay null when initPreferences failed, and the load is then
                    // skipped.
                    if (configStore.preferences == null) {
                        readConfig = null;
                    } else {
                        readConfig = ConfigData.create();
                        // The version comes from its own int key and defaults to -1 when it was
                        // never saved.
                        readConfig.version = configStore.preferences.getInt(StringDecoder.decodeString(""), -1);
                        Set<String> keySet = configStore.preferences.getAll().keySet();
                        HashMap<String, String> hashMap = new HashMap<>();
                        // Each stored value read as a non-empty string is copied into the map
                        // passed to applyValues.
                        for (String str : keySet) {
                            String string = configStore.preferences.getString(str, "");
                            if (!TextUtils.isEmpty(string)) {
                                hashMap.put(str, string);
                            }
                        }
                        readConfig.applyValues(hashMap);
                    }
                    if (readConfig == null) {
                        Log.i(StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""));
                    } else if (isVersionOutdated(readConfig)) {
                        Log.i(StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""));
                    } else {
                        this.config = readConfig;
                        String decodeString = StringDecoder.decodeString("");
                        // A cached config that still has version -1 replaces the current one
                        // silently, without notifying anyone.
                        if (-1 != this.config.version) {
                            notifyConfigChanged();
                            notifyCallbacks();
                            decodeString = LogMessages.appendDecoded("", new StringBuilder().append(
                                    decodeString));
                        }
                        Log.i(StringDecoder.decodeString(""),
                                decodeString);
                    }
                }
                break;
            case 1:
                int i = msg.arg1;
                // arg1 is the announced version. A value equal to or below the current version is
                // only logged.
                if (i <= this.config.version) {
                    Log.i(StringDecoder.decodeString(""),
                            new StringBuilder(StringDecoder.decodeString("")).append(i).append(StringDecoder.decodeString(
                            "")).toString());
                    Log.i(StringDecoder.decodeString(""),
                            new StringBuilder(StringDecoder.decodeString("")).append(this.config.version).append(StringDecoder.decodeString(
                            "")).append(i).append(StringDecoder.decodeString("")).toString());
                } else {
                    refreshIfNeeded();
                }
                break;
            case 2:
                try {
                    // Runs only while the process lock reports ready. Throwables are caught so
                    // that a failure does not escape handleMessage.
                    if (ProcessLock.ProcessLockHolder.getInstance().isReady()) {
                        if (!isRefreshDue()) {
                            Log.i(StringDecoder.decodeString(""),
                                    StringDecoder.decodeString(""));
                        } else {
                            refreshIfNeeded();
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                break;
            case 3:
                // scheduleRetry posts message 3 again after 3 s whenever saving fails, so the save
                // repeats every 3 s until it succeeds.
                scheduleRetry();
                break;
        }
        return true;
    }

    /**
     * Both messages go to the same looper, so the load in message 0 finishes before the delayed
     * due-check in message 2 reads expireMinutes.
     */
    public final void scheduleRefresh() {
        this.handler.sendEmptyMessage(0);
        this.handler.sendEmptyMessageDelayed(2, this.refreshDelayMillis);
    }

    /**
     * True puts a decoded fixed prefix in front of the host, and false uses the config's mode
     * prefix instead.
     */
    public final String getUrl(boolean defaultPrefix) {
        if (defaultPrefix) {
            return new StringBuilder(StringDecoder.decodeString("")).append(this.config.host).toString();
        }
        String str = this.config.mode;
        return str + this.config.host;
    }

    /**
     * Deletes the config cache file as a side effect of every call. The last refresh time is 0
     * when it is missing or unreadable, which makes a refresh due at once.
     */
    private boolean isRefreshDue() {
        ConfigStore.deleteCacheFile();
        long lastRefreshTime = 0;
        try {
            ConfigStore configStore = this.store;
            configStore.initPreferences();
            if (configStore.preferences != null) {
                lastRefreshTime = configStore.preferences.getLong(StringDecoder.decodeString(""),
                        0L);
            }
        } catch (Throwable th) {
        }
        // With 480 minutes the threshold is 28,800,000 ms. The product is computed in long
        // arithmetic because expireMinutes is a long.
        return System.currentTimeMillis() - lastRefreshTime >= this.config.expireMinutes * 60 * 1000;
    }

    /**
     * The refresher runs synchronously on the handler thread, so other messages wait while it
     * runs. An empty result ends the attempt with no change.
     */
    private void refreshIfNeeded() {
        if (!ProcessLock.ProcessLockHolder.getInstance().isReady()) {
            Log.i(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            return;
        }
        if (!this.enabled) {
            Log.i(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            return;
        }
        String refresh = getRefresher().refresh();
        Log.i(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + refresh);
        if (TextUtils.isEmpty(refresh)) {
            return;
        }
        onRemoteConfig(refresh);
    }

    /**
     * Returns true when the candidate is not strictly newer. With a current version of 5, a
     * candidate of 5 is rejected and a candidate of 6 is accepted.
     */
    private boolean isVersionOutdated(ConfigData configData) {
        if (this.config.version >= configData.version) {
            return true;
        }
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decodeString(
                ""));
        LogMessages.appendIntDecodedSimple(stringBuilder, this.config.version, "");
        String message = LogMessages.appendIntDecodedReturn(stringBuilder, configData.version, "");
        Log.i(StringDecoder.decodeString(""), message);
        return false;
    }

    private void notifyConfigChanged() {
        try {
            Message consoleMsg;
            for (ValueCallback requestCallback : ControllerCenter.getGlobalEnvStruct().getCallback(1)) {
                // Each type-1 callback receives a pair of Messages: the first has what 1 and the
                // config serialized as JSON, and the second is empty. Both are recycled as soon as
                // onReceiveValue returns.
                Message requestMsg = Message.obtain(null, 1,
                        new JSONObject(this.config.stringValues).toString());
                consoleMsg = Message.obtain();
                requestCallback.onReceiveValue(new Pair(requestMsg, consoleMsg));
                requestMsg.recycle();
                consoleMsg.recycle();
            }
            for (IEfsReporterObserver observer : ControllerCenter.getGlobalEnvStruct().getEfsReporterObservers()) {
                observer.onConfigChange();
            }
        } catch (Throwable th) {
            // A throw from any callback or observer skips all the ones after it.
            Log.e(StringDecoder.decodeString(""), th);
        }
    }

    public final void onRemoteConfig(String configJson) {
        ConfigData create = ConfigData.create();
        // On a parse failure, message 1 is posted after 3 s with arg1 0. That retries only while
        // the current version is still -1.
        if (ConfigParser.parseConfig(configJson, create)) {
            if (isVersionOutdated(create)) {
                return;
            }
            this.config = create;
            // Despite its name, this call persists the newly accepted config before the listeners
            // are told about it.
            scheduleRetry();
            notifyConfigChanged();
            notifyCallbacks();
            return;
        }
        this.handler.sendEmptyMessageDelayed(1, 3000);
    }

    private void scheduleRetry() {
        boolean saved = false;
        try {
            // A thrown exception counts as a failed save.
            saved = this.store.saveConfig(this.config);
        } catch (Throwable th) {
        }
        if (!saved) {
            this.handler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    /**
     * Filters stale versions early. The handler checks again because the config may change before
     * the message runs.
     */
    public final void checkVersion(int version) {
        if (version <= this.config.version) {
            Log.i(StringDecoder.decodeString(""),
                    new StringBuilder(StringDecoder.decodeString("")).append(version).append(StringDecoder.decodeString("")).toString());
            return;
        }
        Message obtain = Message.obtain();
        obtain.arg1 = version;
        obtain.what = 1;
        this.handler.sendMessage(obtain);
    }

    public final Map<String, String> getConfigMap() {
        // Returns a copy, so callers cannot change the live map.
        return new HashMap<>(this.config.stringValues);
    }

    public final void notifyCallbacks() {
        // Runs later on the main thread and reads the config as it is at that moment. A listener
        // with a null or empty key array receives an empty map. Only keys present in stringValues
        // are included.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                try {
                    for (IConfigCallback iConfigCallback :
                            (Set<IConfigCallback>) ConfigManager.getCallbacks(ConfigManager.this).keySet()) {
                        String[] strArr =
                                (String[]) ConfigManager.getCallbacks(ConfigManager.this).get(iConfigCallback);
                        HashMap hashMap = new HashMap();
                        if (!(strArr == null || strArr.length == 0)) {
                            for (String str : strArr) {
                                if (ConfigManager.getConfig(ConfigManager.this).stringValues.containsKey(str)) {
                                    hashMap.put(str,
                                            ConfigManager.this.getConfigMap().get(str));
                                    Log.i(StringDecoder.decodeString(""),
                                            new StringBuilder(StringDecoder.decodeString(""))
                                            .append(str)
                                            .append(StringDecoder.decodeString(""))
                                            .append(ConfigManager.this.getConfigMap().get(str))
                                            .toString());
                                }
                            }
                        }
                        iConfigCallback.onChange(hashMap);
                    }
                    // A throw from any listener skips the ones after it and also skips this clear,
                    // so the map keeps every listener.
                    ConfigManager.getCallbacks(ConfigManager.this).clear();
                } catch (Throwable unused) {
                }
            }
        });
    }

    @NonNull
    private IConfigRefreshAction getRefresher() {
        IConfigRefreshAction iConfigRefreshAction = this.refresher;
        return iConfigRefreshAction == null ? ConfigRefresher.getInstance() :
                iConfigRefreshAction;
    }

    /**
     * These static accessors let the anonymous Runnable reach the fields through the outer
     * instance.
     */
    public static Map getCallbacks(ConfigManager configManager) {
        return configManager.callbacks;
    }

    public static ConfigData getConfig(ConfigManager configManager) {
        return configManager.config;
    }
}
