/*
 * Stand-in for the download library's status listener (not served): told of a download's status with its error.
 */
package com.ss.android.socialbase.appdownloader.callback;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadStatusListener {
    void onDownloadStatusChanged(DownloadInfo info, BaseException e, int status);
}
