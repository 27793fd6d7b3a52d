/*
 * Stand-in for the download library's AdMonitor (not served): the host is told when the library cleared its download cache.
 */
package com.ss.android.download.api.config;

public interface AdMonitor {
    void onCleanCache();
}
