/*
 * Stand-in for the download library's DownloadStatus (not served): groups of the stored status codes
 * (positive while a task runs, -1 failed, -2 paused, -3 done, -4 cancelled, -5 waiting to resume).
 */
package com.ss.android.socialbase.downloader.constants;

public final class DownloadStatus {
    private DownloadStatus() {
    }

    public static boolean isDownloading(int status) {
        return status > 0 && status < 11;
    }

    public static boolean isDownloadOver(int status) {
        return status == -1 || status == -3 || status == -4;
    }

    /** Statuses the monitor reports: a run's start, its failure, pause, cancel and success. */
    public static boolean isMonitorStatus(int status) {
        return status == 2 || isDownloadOver(status) || status == -2;
    }
}
