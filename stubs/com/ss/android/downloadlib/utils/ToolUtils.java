/*
 * Stand-in for the download library's ToolUtils (not served): compares a model's app version with the installed one.
 */
package com.ss.android.downloadlib.utils;

import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.VersionCheck;
import com.ss.android.downloadlib.launch.DownloadUtils;

public class ToolUtils {
    public static VersionCheck checkVersion(String packageName, int versionCode, String versionName) {
        int installed = packageName == null ? -1 : DownloadUtils.getInstalledVersionCode(DownloadSdkHolder.getContext(), packageName);
        return new VersionCheck(installed, versionCode);
    }
}
