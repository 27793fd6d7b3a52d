/*
 * Stand-in for the download library's DownloadEnvInfo (not served): the host app's version and device id, which the
 * monitor logs carry.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface DownloadEnvInfo {
    String getDeviceId();

    String getClientVersion();

    int getUpdateVersion();
}
