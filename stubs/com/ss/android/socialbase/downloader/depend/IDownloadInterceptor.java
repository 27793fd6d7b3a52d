/*
 * Stand-in for the download library's IDownloadInterceptor (not served): lets the host stop a task before it runs.
 */
package com.ss.android.socialbase.downloader.depend;

public interface IDownloadInterceptor {
    boolean intercepte();
}
