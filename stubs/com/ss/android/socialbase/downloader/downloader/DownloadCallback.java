/*
 * Stand-in for the download library's DownloadCallback (not served): told when the download service connects or goes away.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.IBinder;

public interface DownloadCallback {
    void onConnected(IBinder binder);

    void onDisconnected();
}
