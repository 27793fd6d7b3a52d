/*
 * Stand-in for the download library's install listener (not served): told when the resume handler checked a stopped
 * download, and before it resumes them.
 */
package com.ss.android.socialbase.appdownloader.callback;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadListener {
    void onStatusChanged(DownloadInfo info, boolean failed);

    void retryPendingTasks();
}
