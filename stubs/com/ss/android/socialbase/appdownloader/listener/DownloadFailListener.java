/*
 * Stand-in for the download library's DownloadFailListener (not served): told when a download failed.
 */
package com.ss.android.socialbase.appdownloader.listener;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadFailListener {
    void onFailed(DownloadInfo info, BaseException e, int type);
}
