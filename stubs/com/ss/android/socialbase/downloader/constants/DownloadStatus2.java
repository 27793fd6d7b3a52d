/*
 * Stand-in for the download library's run state (not served): where one run of a task stands.
 */
package com.ss.android.socialbase.downloader.constants;

public enum DownloadStatus2 {
    INIT,
    CHECK,
    RENAME,
    PAUSED,
    CANCELED,
    FORBIDDEN,
    ERROR,
    FAILED,
    COMPLETED
}
