/*
 * Stand-in for the download library's HttpResponseException (not served): a BaseException that keeps the
 * HTTP status code the server answered.
 */
package com.ss.android.socialbase.downloader.exception;

public class HttpResponseException extends BaseException {
    public final int statusCode;

    public HttpResponseException(int errorCode, int statusCode, String errorMessage) {
        super(errorCode, errorMessage);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
