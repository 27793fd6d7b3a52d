/*
 * Stand-in for the download library's ApkInstallHandler (not served): lets the host run its own step before an
 * install, and go on with it through the callback.
 */
package com.ss.android.socialbase.appdownloader.callback;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface ApkInstallHandler {
    void handleInstall(DownloadInfo info, InstallCallback callback);
}
