/*
 * Stand-in for the download library's FinishedDownloadTracker (not served): when a download is done with (deleted
 * by the user), its notification goes too.
 */
package com.ss.android.downloadlib;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;

public class FinishedDownloadTracker {
    private static final FinishedDownloadTracker INSTANCE = new FinishedDownloadTracker();

    public static FinishedDownloadTracker getInstance() {
        return INSTANCE;
    }

    public void track(DownloadInfo info) {
        NotificationDispatcher.getInstance().removeAndCancel(info.getId());
    }
}
