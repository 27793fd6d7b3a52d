/*
 * Provides one process-wide disk cache for downloaded URLs. init opens the LruDiskCache once from
 * a CacheConfig; until that succeeds, every cache-using method returns early with null, false or
 * nothing. Keys are HashUtils.hash of the URL, except in downloadWithKey, which hashes a separate
 * key source. getCacheFile and removeCache therefore find those entries only when the key source
 * equals the URL. Downloads go through CacheDownloader, asynchronously from prefetch and
 * synchronously from the two download methods.
 */
package com.kwad.sdk.core.diskcache.download;

import com.kwad.sdk.utils.HashUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.diskcache.kwai.LruDiskCache;
import com.kwad.sdk.utils.Checks;

import app.text.StringDecoder;

import java.io.File;
import java.io.IOException;

public class DiskCacheManager {
    public static DiskCacheManager instance;
    public LruDiskCache cache;
    public Context context;

    public static DiskCacheManager getInstance() {
        // Lazily creates the single instance; the second null check inside the lock stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
                if (instance == null) {
                    instance = new DiskCacheManager();
                }
            }
        }
        return instance;
    }

    private boolean isUninitialized() {
        return this.cache == null;
    }

    @Nullable
    private File getFileForKey(String key) {
        if (isUninitialized() || TextUtils.isEmpty(key)) {
            return null;
        }
        return CacheDownloader.getCachedFile(this.cache, key);
    }

    @SuppressLint({"MissingPermission"})
    public final void init(CacheConfig cacheConfig) {
        // A second init is ignored, even with a different config.
        if (this.cache != null) {
            return;
        }
        // Any failure in this block, such as a null directory, is swallowed and leaves cache null,
        // so later calls see an uninitialized manager and init can be tried again.
        try {
            this.context = cacheConfig.context;
            if (!cacheConfig.directory.exists()) {
                cacheConfig.directory.mkdirs();
            }
            // maxSize is given in megabytes
            this.cache = LruDiskCache.open(cacheConfig.directory, cacheConfig.appVersion, 1, cacheConfig.maxSize * 1024 * 1024);
        } catch (Throwable unused) {
        }
    }

    public final void prefetch(String url) {
        if (isUninitialized() || TextUtils.isEmpty(url)) {
            return;
        }
        CacheDownloader.saveAsync(this.cache, url, HashUtils.hash(url));
    }

    public final boolean downloadToCache(String url, CacheDownloader.CacheError cacheError) {
        if (isUninitialized() || TextUtils.isEmpty(url)) {
            return false;
        }
        String key = HashUtils.hash(url);
        if (CacheDownloader.saveSync(this.cache, url, key, cacheError)) {
            // saveSync reporting success is not enough; the committed file must also be found and
            // exist on disk.
            File fileForKey = getFileForKey(key);
            if (fileForKey != null && fileForKey.exists()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final boolean downloadWithKey(String url, @NonNull String keySource, CacheDownloader.CacheError cacheError) {
        if (isUninitialized() || TextUtils.isEmpty(url)) {
            return false;
        }
        // The key comes from keySource, not url, so the same URL can be stored under several keys.
        String key = HashUtils.hash(keySource);
        if (CacheDownloader.saveSync(this.cache, url, key, cacheError)) {
            File fileForKey = getFileForKey(key);
            if (fileForKey != null && fileForKey.exists()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Nullable
    public final File getCacheFile(String url) {
        if (isUninitialized() || TextUtils.isEmpty(url)) {
            return null;
        }
        return getFileForKey(HashUtils.hash(url));
    }

    public final void flushCache() {
        if (isUninitialized()) {
            return;
        }
        try {
            this.cache.flush();
        } catch (IOException unused) {
        }
    }

    public final boolean removeCache(String url) {
        if (isUninitialized()) {
            return false;
        }
        try {
            // Unlike the other lookups, an empty url is not rejected here and is hashed like any
            // other.
            Checks.checkNotNull(url, StringDecoder.decodeString(""));
            return this.cache.remove(HashUtils.hash(url));
        } catch (IOException unused) {
            return false;
        }
    }
}
