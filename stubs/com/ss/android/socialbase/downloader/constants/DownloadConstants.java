/*
 * Stand-in for the download library's DownloadConstants (not served): values the host sets once at start
 * and the engine's fixed limits.
 */
package com.ss.android.socialbase.downloader.constants;

public final class DownloadConstants {
    /** Prefix of the actions the library's intents carry; the host sets it with {@link #init}. */
    public static String ACTION_PREFIX = "";
    public static String TARGET_MIME_TYPE = "";
    public static String MANUFACTURER_KEYWORD = "";
    public static String restartTaskFilter = "";
    /** Bytes a second a speed-limited run may read, checked every interval. */
    public static final long SPEED_LIMIT = 1024 * 1024;
    public static final long SPEED_LIMIT_INTERVAL = 100;
    /** A chunk further along than this is split for a reused runnable. */
    public static final long SPLIT_THRESHOLD = 1024 * 1024;

    private DownloadConstants() {
    }

    public static void init(String actionPrefix) {
        ACTION_PREFIX = actionPrefix == null ? "" : actionPrefix;
    }
}
