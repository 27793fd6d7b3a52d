/*
 * Stand-in for the download library's DownloadCompleteCallback (not served): runs once a download has finished, for the downloads it can handle.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadCompleteCallback {
    boolean canHandle(DownloadInfo info);

    void onDownloadComplete(DownloadInfo info) throws BaseException;
}
