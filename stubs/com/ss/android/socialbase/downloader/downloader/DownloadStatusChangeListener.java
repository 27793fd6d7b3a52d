/*
 * Stand-in for the download library's DownloadStatusChangeListener (not served): told when tasks are resumed after the network came back.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

public interface DownloadStatusChangeListener {
    void onStatusChanged(List<DownloadInfo> infos, int status);
}
