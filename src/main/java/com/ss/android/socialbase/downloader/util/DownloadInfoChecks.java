/*
 * Answers yes/no questions about a download by reading an integer setting from the settings looked
 * up by that download's id; a null download yields false without any lookup.
 */
package com.ss.android.socialbase.downloader.util;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import app.text.StringDecoder;

public class DownloadInfoChecks {

    public static boolean hasDownloadRecord(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return false;
        // True only when the setting equals exactly 1, so values like 0 or 2 give false.
        return DownloadSettings.getForId(downloadInfo.getId()).getInt(StringDecoder.decodeString("")) == 1;
    }

    public static boolean hasUniqueDownloadRecord(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return false;
        return DownloadSettings.getForId(downloadInfo.getId()).getInt(StringDecoder.decodeString("")) == 1;
    }
}
