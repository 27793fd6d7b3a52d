/*
 * Stand-in for the download library's PackageInstalledListener (not served): told when a downloaded app was installed.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface PackageInstalledListener {
    void onPackageInstalled(DownloadInfo info, String packageName);
}
