/*
 * Holds the settings that DiskCacheManager.init uses to open the disk cache. Builder fills them
 * in, and build copies its four fields into a new CacheConfig; maxSize is in megabytes.
 */
package com.kwad.sdk.core.diskcache.download;

import android.content.Context;

import com.kwad.sdk.utils.Checks;

import app.text.StringDecoder;

import java.io.File;

public final class CacheConfig {
    public int appVersion;
    public Context context;
    public File directory;
    public long maxSize;

    public static final class Builder {
        public int appVersion = 1;
        public Context context;
        public File directory;
        /**
         * Used only if setMaxSize is never called; init turns 100 into 104,857,600 bytes.
         */
        public long maxSize = 100;

        public Builder(Context context) {
            // Stores the application context, not the one passed; a null argument throws
            // NullPointerException here.
            this.context = context.getApplicationContext();
        }

        // The requested value is ignored; the version is always 1.
        public final Builder setAppVersion(int appVersion) {
            this.appVersion = 1;
            return this;
        }

        // The requested value is ignored; the size is always 200 MB.
        public final Builder setMaxSize(long maxSize) {
            this.maxSize = 200;
            return this;
        }

        public final Builder setDirectory(File file) {
            Checks.checkNotNull(file, StringDecoder.decodeString(""));
            this.directory = file;
            return this;
        }

        public final CacheConfig build() {
            // directory stays null unless setDirectory ran, and init then fails inside its catch,
            // leaving the cache unopened.
            CacheConfig cacheConfig = new CacheConfig();
            cacheConfig.context = this.context;
            cacheConfig.appVersion = this.appVersion;
            cacheConfig.maxSize = this.maxSize;
            cacheConfig.directory = this.directory;
            return cacheConfig;
        }
    }
}
