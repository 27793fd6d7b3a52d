/*
 * Stand-in for the download library's DownloadNotificationListener (not served): told of a task's notification events, and asked whether to go on.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadNotificationListener {
    void onNotificationEvent(int eventType, DownloadInfo info, String primaryMessage, String secondaryMessage);

    boolean handleResult(boolean success);

    String getLabel();
}
