/*
 * Stand-in for the download library's DownloadMode (not served): which download service a task runs in.
 */
package com.ss.android.socialbase.downloader.constants;

public enum DownloadMode {
    DEFAULT,
    PRIMARY,
    SECONDARY
}
