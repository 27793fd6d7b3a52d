/*
 * Stand-in for the download library's DownloadQueueListener (not served): told when the download queue empties or changes.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

public interface DownloadQueueListener {
    void onIdle();

    void onListChanged(List<DownloadInfo> list);
}
