/*
 * Stand-in for the download library's DownloadStatusDepend (not served): told of each status a task reaches, with the error of a failure.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadStatusDepend {
    void onStatusChanged(DownloadInfo info, BaseException e, int status);
}
