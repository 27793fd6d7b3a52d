/*
 * Stand-in for the download library's DownloadCallback (not served): told whether moving a finished download's file
 * to its place worked.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;

public interface DownloadCallback {
    void onSuccess();

    void onFailed(BaseException e);
}
