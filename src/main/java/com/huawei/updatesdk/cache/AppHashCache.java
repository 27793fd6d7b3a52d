/*
 * Returns a digest of an installed app's package file, remembered at two levels so the file is
 * read only when the app changes. The first level is the in-memory entries map, keyed by package
 * name and checked against lastUpdateTime and versionCode. The second is SettingsCache, which
 * keeps a signature string and the last digest across restarts. The digest is recomputed only when
 * the stored signature differs from the current one or no digest is stored, and both levels are
 * then refreshed.
 */
package com.huawei.updatesdk.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.huawei.updatesdk.buffer.FileUtils;
import com.huawei.updatesdk.cache2.SettingsCache;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用安装文件的修改时间、版本号和包名缓存，避免每次重新计算安装文件的哈希值，提高性能
 */
public class AppHashCache {

    public static AppHashCache instance;
    /**
     * Per-package entries, filled only by getAppHash and held in memory only.
     */
    public final Map<String, AppHashEntry> entries = new HashMap<>();

    public static synchronized AppHashCache getInstance() {
        if (instance == null) {
            instance = new AppHashCache();
        }
        return instance;
    }

    /*
     * 获取应用的hash值
     *
     * @param packageInfo 包信息
     * @return 哈希值
     */
    public String getAppHash(PackageInfo packageInfo) {
        // A null packageInfo, a null package name or an empty source path gives null, and nothing
        // is cached.
        if (packageInfo != null && packageInfo.packageName != null
                && !TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            AppHashEntry entry = entries.get(packageInfo.packageName);
            // A hit needs an entry whose update time and version code both match, so a reinstall
            // of the same version with a new timestamp misses.
            if (!(entry == null || entry.getLastUpdateTime() != packageInfo.lastUpdateTime
                    || entry.getVersionCode() != packageInfo.versionCode)) {
                return entry.getHash();
            }

            // build a key from the packageInfo: lastUpdateTime + versionCode + packageName
            StringBuilder time = new StringBuilder();
            // With lastUpdateTime 5000, versionCode 12 and package pkg, the appends give
            // "500012pkg".
            time.append(packageInfo.lastUpdateTime);
            time.append(packageInfo.versionCode);
            time.append(packageInfo.packageName);

            String appTimeVernameKey = StringDecoder.decodeString("") + packageInfo.packageName;
            String appCodeKey = StringDecoder.decodeString("") + packageInfo.packageName;

            // True when the stored signature differs from the current one, including when none has
            // been stored yet.
            boolean clearCacheFlag = !TextUtils.equals(time.toString(), SettingsCache.getInstance()
                    .getStringByKey(appTimeVernameKey));

            if (clearCacheFlag) {
                SettingsCache.getInstance().saveString(appTimeVernameKey, time.toString());
            }

            String appHash = SettingsCache.getInstance().getStringByKey(appCodeKey);
            // The stored digest is reused only when it is non-empty and the signature was
            // unchanged.
            if (TextUtils.isEmpty(appHash) || clearCacheFlag) {
                appHash = FileUtils.getFileDigest(packageInfo.applicationInfo.sourceDir,
                        StringDecoder.decodeString(""));
                SettingsCache.getInstance().saveString(appCodeKey, appHash);
            }

            // Refreshes the in-memory entry so the next call for an unchanged app returns without
            // touching SettingsCache.
            AppHashEntry newEntry = new AppHashEntry();
            newEntry.setHash(appHash);
            newEntry.setLastUpdateTime(packageInfo.lastUpdateTime);
            newEntry.setVersionCode(packageInfo.versionCode);
            entries.put(packageInfo.packageName,newEntry);
            return appHash;
        }
        return null;
    }


}
