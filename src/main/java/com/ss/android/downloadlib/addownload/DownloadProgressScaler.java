/*
 * Makes download progress look faster by mapping percent p to sqrt(p)*10 when both of a download's
 * scale settings are 1. Byte counts and DownloadShortInfo are rescaled through the same percent
 * mapping.
 */
package com.ss.android.downloadlib.addownload;

import app.text.StringDecoder;

import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadProgressScaler {

    // Scaled progress is sqrt(percent) * 10, applied only to progress strictly between 0 and 100
    public static int scaleProgressValue(int downloadId, int realProgress) {
        if (realProgress > 0 && realProgress < 100 && isProgressScaleEnabled(downloadId)) {
            return (int) (Math.sqrt(realProgress) * 10);
        } else {
            return realProgress;
        }
    }

    /**
     * Example: total 1000 and current 250 give 25%, which scales to 50, so 500 is returned. Zero
     * or negative current gives 0; an unknown total returns the bytes unchanged.
     */
    public static long scaleBytes(int downloadId, long realCurrentBytes, long totalBytes) {
        final boolean downloadProgressScaled = isProgressScaleEnabled(downloadId);

        if (!downloadProgressScaled) {
            return realCurrentBytes;
        } else if (realCurrentBytes <= 0) {
            return 0;
        } else if (totalBytes <= 0) {
            return realCurrentBytes;
        } else {
            int realProgress = (int) (realCurrentBytes * 100 / totalBytes);
            realProgress = scaleProgressValue(downloadId, realProgress);
            return totalBytes * realProgress / 100;
        }
    }

    /**
     * Modifies and returns the same object; the id is narrowed to int.
     */
    public static DownloadShortInfo scaleShortInfo(DownloadShortInfo info) {
        if (info == null) {
            return info;
        } else if (isProgressScaleEnabled((int) info.id)) {
            info.currentBytes = scaleBytes((int) info.id, info.currentBytes, info.totalBytes);
        }
        return info;
    }


    /**
     * Both lookups must return 1; a missing value counts as 0.
     */
    public static boolean isProgressScaleEnabled(int downloadId) {
        return DownloadSettings.getForId(downloadId).getIntOr(StringDecoder.decodeString(""), 0) == 1
                && DownloadSettings.getForId(downloadId).getIntOr(StringDecoder.decodeString(""), 0) == 1;
    }
}
