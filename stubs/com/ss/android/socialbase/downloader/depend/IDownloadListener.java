/*
 * Stand-in for the download library's IDownloadListener (not served): told of each step of a task (waiting, running, progress, pause, cancel, success, failure).
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadListener {
    void onWaiting(DownloadInfo info);

    void onDownloading(DownloadInfo info);

    void onPaused(DownloadInfo info);

    void onCanceled(DownloadInfo info);

    void onSuccessed(DownloadInfo info);

    void onFailed(DownloadInfo info, BaseException e);

    void onFirstStart(DownloadInfo info);

    void onFirstSuccess(DownloadInfo info);

    void onProgress(DownloadInfo info);

    void onRetryDelay(DownloadInfo info, BaseException e);

    void onIntercepted(DownloadInfo info, BaseException e);

    void onInstalled(DownloadInfo info);
}
