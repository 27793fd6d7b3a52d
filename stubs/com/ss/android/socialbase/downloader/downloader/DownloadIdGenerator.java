/*
 * Stand-in for the download library's DownloadIdGenerator (not served): makes a download id out of an address and a save path.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface DownloadIdGenerator {
    int generateId(String url, String path);
}
