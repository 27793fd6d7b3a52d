/*
 * Stand-in for the download library's DownloadCodeException (not served): a BaseException raised by the
 * engine's own checks (length, range, byte verification).
 */
package com.ss.android.socialbase.downloader.exception;

public class DownloadCodeException extends BaseException {
    public DownloadCodeException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
