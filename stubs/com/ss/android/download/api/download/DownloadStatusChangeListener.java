/*
 * Stand-in for the download library's DownloadStatusChangeListener API (not served): the host's view of a download.
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadShortInfo;

public interface DownloadStatusChangeListener {
    void onIdle();

    void onDownloadStart(DownloadModel model, DownloadController controller);

    void onInstalled(DownloadShortInfo info);
}
