/*
 * Holds the app configuration as a nested map built from an encrypted bundled asset and overlaid
 * with a downloaded cache file. The constructor works out a cache path tied to the installed
 * version, loads the merged map, starts a remote refresh and registers a receiver that starts
 * further refreshes. updateRemoteConfig downloads into the cache path, but not while a download
 * task exists or while the cache is younger than two hours; the finished task reports to
 * DownloadManagerCallback. ConfigReader reads values through getInstance().configs.
 */
package config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import activity.BaseApplication;
import app.device.CipherStreams;
import app.device.DownloadCallback;
import app.device.DownloadTask;
import app.device.JsonParser;
import app.prefs.MmkvStore;
import app.session.InstallTracker;
import app.text.StringDecoder;
import app.util.LogMessages;
import app.util2.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ConfigManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    public static volatile ConfigManager instance;

    public static final String ASSET_KEY_CONFIG = StringDecoder.decodeString("");
    public static final String ASSET_KEY_DEFAULT = StringDecoder.decodeString("");
    public static final String FILE_KEY_CACHE = StringDecoder.decodeString("");

    public static final String PREF_NAME;
    public static final String KEY_LAST_UPDATE_TIME;

    static {
        StringDecoder.decodeString("");
        PREF_NAME = StringDecoder.decodeString("");
        KEY_LAST_UPDATE_TIME = StringDecoder.decodeString("");
    }

    /**
     * Reassigned as a whole at the end of loadConfigs, not built up in place.
     */
    public Map<String, Object> configs;
    /**
     * The file name includes InstallTracker.currentVersion, so after an upgrade the old cache is
     * not found and asset values apply until a new download lands.
     */
    public final String cacheFilePath;
    public final String assetName;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(StringDecoder.decodeString(""));
                }
            }
        }
        return instance;
    }

    public ConfigManager(String assetName) {
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        this.assetName = assetName;

        File configDir = BaseApplication.getContext().getDir(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
        StringBuilder fileNameBuilder = new StringBuilder().append(StringDecoder.decodeString(""));
        // Called before currentVersion is read below, so the version is set when the file name is
        // built.
        InstallTracker.ensureInitialized();
        String fileName = fileNameBuilder.append(InstallTracker.currentVersion).append("").toString();
        cacheFilePath = new File(configDir, fileName).getPath();

        // loadConfigs must run first: updateRemoteConfig reads the download URL from configs,
        // which stays null until loadConfigs assigns it.
        loadConfigs();
        updateRemoteConfig();

        // Each matching broadcast calls updateRemoteConfig, which still applies its running-task
        // and two-hour guards.
        BaseApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
                updateRemoteConfig();
            }
        }, new IntentFilter(StringDecoder.decodeString("")));
    }

    public DownloadTask downloader;

    public final void updateRemoteConfig() {
        StringDecoder.decodeString("");
        // A non-null task means a download was already started by this manager, so no second one
        // is made.
        if (downloader != null) {
            StringDecoder.decodeString("");
            return;
        }

        File cacheFile = new File(cacheFilePath);
        if (cacheFile.exists()) {
            long updateTime = MmkvStore.FACTORY.getPrefs(PREF_NAME).getLong(KEY_LAST_UPDATE_TIME, 0L);
            // 2 * 3600 * 1000 = 7,200,000 ms, two hours. A cache written 90 minutes ago skips the
            // download. A stored time of 0 gives a huge difference and proceeds. A missing cache
            // file ignores the time and downloads.
            if (System.currentTimeMillis() - updateTime < 2 * 3600 * 1000) {
                StringDecoder.decodeString("");
                return;
            }
        }

        // The URL sits under a three-level key path in the current configs; if it is missing or
        // not a String, no task is created.
        Object urlValue = AppUtils.getNestedValue(configs, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        if (!(urlValue instanceof String)) {
            return;
        }
        String url = (String) urlValue;
        StringDecoder.decodeString("");

        downloader = new DownloadTask(url, cacheFilePath);
        downloader.listener = new DownloadManagerCallback(this);
        DownloadTask task = downloader;
        // 只允许启动一次下载
        if (task.running.compareAndSet(false, true)) {
            try {
                Request request = new Request.Builder().url(task.url).build();
                new OkHttpClient().newCall(request).enqueue(new DownloadCallback(task));
            } catch (Exception e) {
                e.printStackTrace();
                task.finish(e);
            }
        }
    }

    /**
     * Builds the map with asset values as the base and cache values on top. If the cache is
     * missing, empty or unreadable, a second asset named inside the base asset is used instead,
     * read like the cache. Each read failure is logged and swallowed, so configs always ends up a
     * non-null map.
     */
    public final void loadConfigs() {
        StringDecoder.decodeString("");
        System.currentTimeMillis();

        Map<String, Object> assetMap;
        try {
            StringDecoder.decodeString("");
            InputStream assetStream = BaseApplication.getContext().getResources().getAssets().open(assetName);
            assetMap = JsonParser.INSTANCE.parse(CipherStreams.decryptStream(ASSET_KEY_DEFAULT, assetStream));
        } catch (Throwable e) {
            // An empty map keeps a base for the merges below when the bundled asset cannot be
            // opened or decrypted.
            assetMap = new LinkedHashMap<>();
            LogMessages.appendThrowableDecoded("", new StringBuilder(), e);
        }

        StringDecoder.decodeString("");
        Map<String, Object> cashMap = null;
        try {
            File cacheFile = new File(cacheFilePath);
            if (cacheFile.exists()) {
                InputStream fileStream = new FileInputStream(cacheFile);
                InputStream rawStream = CipherStreams.decryptStream(FILE_KEY_CACHE, fileStream);
                // The cache is decrypted first, and then the first zip entry is read from the
                // decrypted stream.
                rawStream = AppUtils.unzipFirstEntry(rawStream);
                cashMap = JsonParser.INSTANCE.parse(rawStream);
                if (cashMap.isEmpty()) {
                    cashMap = null;
                }
            }
        } catch (Throwable e) {
            cashMap = null;
            LogMessages.appendThrowableDecoded("", new StringBuilder(), e);
        }

        StringDecoder.decodeString("");
        if (cashMap != null) {
            // putAll merges top-level keys only. Asset {"a":{"x":1,"y":2}} with cache
            // {"a":{"x":3}} leaves "a" as {"x":3}, and "y" is lost.
            assetMap.putAll(cashMap);
        } else {
            StringDecoder.decodeString("");
            Object assetValue = AppUtils.getNestedValue(assetMap, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (assetValue instanceof String && !TextUtils.isEmpty((String) assetValue)) {
                try {
                    String assetName = (String) assetValue;
                    InputStream assetStream = BaseApplication.getContext().getResources().getAssets().open(assetName);
                    Map<String, Object> tempMap = JsonParser.INSTANCE.parse(AppUtils.unzipFirstEntry(CipherStreams.decryptStream(FILE_KEY_CACHE, assetStream)));
                    if (tempMap != null) {
                        assetMap.putAll(tempMap);
                    }
                } catch (Throwable e) {
                    LogMessages.appendThrowableDecoded("", new StringBuilder(), e);
                }
            }
        }

        configs = assetMap;

        StringDecoder.decodeString("");
        System.currentTimeMillis();
        StringDecoder.decodeString("");
    }

    // The download's listener: hands the finished download back to this manager
    public static final class DownloadManagerCallback implements DownloadTask.Listener {
        public final ConfigManager configManager;

        public DownloadManagerCallback(ConfigManager configManager) {
            this.configManager = configManager;
        }
    }
}
