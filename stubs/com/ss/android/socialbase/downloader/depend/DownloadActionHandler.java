/*
 * Stand-in for the download library's DownloadActionHandler (not served): lets the host take over a download notification's click, delete or install tip.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadActionHandler {
    boolean interceptAction(DownloadInfo info);

    boolean interceptDelete(DownloadInfo info);

    boolean interceptInstallTip(DownloadInfo info);
}
