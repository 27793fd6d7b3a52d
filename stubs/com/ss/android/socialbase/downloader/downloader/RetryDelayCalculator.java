/*
 * Stand-in for the download library's RetryDelayCalculator (not served): how long a task waits before its next retry.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface RetryDelayCalculator {
    long calculateDelay(int retryIndex, int totalRetries);
}
