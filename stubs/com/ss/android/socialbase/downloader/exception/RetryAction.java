/*
 * Stand-in for the download library's RetryAction (not served): what the task runner does after a chunk error.
 */
package com.ss.android.socialbase.downloader.exception;

public enum RetryAction {
    RETRY,
    STOP
}
