/*
 * Stand-in for the download library's DownloadException (not served): a BaseException that an error
 * resolver made out of a network error, with the resolver's log and extra text.
 */
package com.ss.android.socialbase.downloader.exception;

public class DownloadException extends BaseException {
    public String extra;
    public String errorLog;

    public DownloadException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
        this.errorLog = errorMessage;
    }

    public DownloadException withExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public String getErrorLog() {
        return errorLog;
    }
}
