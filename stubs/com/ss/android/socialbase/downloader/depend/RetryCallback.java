/*
 * Stand-in for the download library's RetryCallback (not served): asks a waiting task to try again.
 */
package com.ss.android.socialbase.downloader.depend;

public interface RetryCallback {
    void onRetry();
}
