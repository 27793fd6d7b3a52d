/*
 * Stand-in for the download library's ReserveWifiStatusListener (not served): told when a task waiting for Wi-Fi is resumed or changes its waiting state.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface ReserveWifiStatusListener {
    void onStatusChanged(DownloadInfo info, int status, int type);
}
