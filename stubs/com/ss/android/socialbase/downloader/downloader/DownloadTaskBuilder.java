/*
 * Stand-in for the download library's DownloadTaskBuilder (not served): starts building a download task.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadTask;

public final class DownloadTaskBuilder {
    private DownloadTaskBuilder() {
    }

    public static DownloadTask with(Context context) {
        return new DownloadTask(context);
    }
}
