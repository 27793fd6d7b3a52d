/*
 * Stand-in for the download library's DownloadOnlyWifiException (not served): the task may run on Wi-Fi only.
 */
package com.ss.android.socialbase.downloader.exception;

public class DownloadOnlyWifiException extends BaseException {
    public DownloadOnlyWifiException() {
        super(1013, "");
    }
}
