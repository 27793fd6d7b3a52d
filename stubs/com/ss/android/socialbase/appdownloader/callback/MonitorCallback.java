/*
 * Stand-in for the download library's MonitorCallback (not served): the host's view of a task's notification events.
 */
package com.ss.android.socialbase.appdownloader.callback;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface MonitorCallback {
    void onStatusEvent(int event, String message, int status, long time);

    void onPackageEvent(int event, String packageName, String primary, String secondary);

    void onContextEvent(Context context, String message);

    void onDownloadInfo(DownloadInfo info);

    boolean handleResult(boolean success);

    String getLabel();
}
