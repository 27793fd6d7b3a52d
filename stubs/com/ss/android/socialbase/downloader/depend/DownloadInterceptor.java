/*
 * Stand-in for the download library's DownloadInterceptor (not served): lets the host start an install intent itself.
 */
package com.ss.android.socialbase.downloader.depend;

import android.content.Intent;

public interface DownloadInterceptor {
    boolean interceptIntent(Intent intent);
}
