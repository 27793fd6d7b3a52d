/*
 * Stand-in for the download library's CompleteNotificationListener (not served): for a download that shows no
 * completion notification, takes its notification away once it is complete.
 */
package com.ss.android.downloadlib.handler;

import com.ss.android.socialbase.downloader.depend.DownloadCompleteCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationDispatcher;

public class CompleteNotificationListener implements DownloadCompleteCallback {
    @Override
    public boolean canHandle(DownloadInfo info) {
        return info != null;
    }

    @Override
    public void onDownloadComplete(DownloadInfo info) {
        NotificationDispatcher.getInstance().removeAndCancel(info.getId());
    }
}
