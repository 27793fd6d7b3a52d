/*
 * Stand-in for the download library's DownloadPauseReserveWifiException (not served): the task waits for Wi-Fi.
 */
package com.ss.android.socialbase.downloader.exception;

public class DownloadPauseReserveWifiException extends BaseException {
    public DownloadPauseReserveWifiException() {
        super(1013, "");
    }
}
