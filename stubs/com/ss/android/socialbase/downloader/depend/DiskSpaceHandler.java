/*
 * Stand-in for the download library's DiskSpaceHandler (not served): decides whether a task waits for storage to be freed, and calls back to retry.
 */
package com.ss.android.socialbase.downloader.depend;

public interface DiskSpaceHandler {
    boolean waitForStorage(long totalBytes, long startOffset, RetryCallback retryCallback);
}
