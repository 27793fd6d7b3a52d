/*
 * Stand-in for the download library's AppInfoProvider (not served): told when the install of a downloaded app starts.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface AppInfoProvider {
    void onInstallStarted(DownloadInfo info, String source);
}
