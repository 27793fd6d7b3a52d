/*
 * Stand-in for the download library's InstallWaiter (not served): after an ad's app is installed, waits the
 * given number of seconds and says whether this app is in the foreground again.
 */
package com.ss.android.downloadlib.action;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.TaskExecutor;
import com.ss.android.socialbase.downloader.monitor.ForegroundMonitor;

public class InstallWaiter {
    public void start(AdDownloadInfo adInfo, final ActionCallback callback, int waitSeconds) {
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onResult(ForegroundMonitor.getInstance().isForeground());
            }
        }, Math.max(0, waitSeconds) * 1000L);
    }
}
