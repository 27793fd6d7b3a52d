/*
 * Stand-in for the download library's DownloadStoppedException (not served): the run stops without an error
 * (another task took over, or it was cancelled).
 */
package com.ss.android.socialbase.downloader.exception;

public class DownloadStoppedException extends Exception {
    public DownloadStoppedException(String detail) {
        super(detail);
    }

    public String getDetail() {
        return getMessage();
    }
}
