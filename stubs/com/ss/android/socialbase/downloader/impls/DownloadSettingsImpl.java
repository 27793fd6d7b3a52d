/*
 * Stand-in for the download library's process switch (not served): which service delegate serves a process, and the
 * writer that carries progress into a download process of its own. Downloads run in this process only, so there is
 * one delegate and no such writer.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadCacheWriter;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;

public final class DownloadSettingsImpl {
    private DownloadSettingsImpl() {
    }

    /**
     * The independentProcess flag is ignored here; the library returns its separate download
     * process's delegate when it is true.
     */
    public static DownloadServiceDelegate getProxy(boolean independentProcess) {
        return DownloadManager.getDownloadServiceDelegate();
    }

    public static DownloadCacheWriter getCacheWriter(boolean downloadProcess) {
        return null;
    }
}
