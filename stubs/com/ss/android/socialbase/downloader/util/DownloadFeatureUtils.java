/*
 * Stand-in for the download library's feature switches (not served): a bit set of engine features the host turns on;
 * this program's host turns none on.
 */
package com.ss.android.socialbase.downloader.util;

public final class DownloadFeatureUtils {
    public static volatile long enabledFeatures;

    private DownloadFeatureUtils() {
    }

    public static boolean isFeatureEnabled(long feature) {
        return (enabledFeatures & feature) != 0;
    }
}
