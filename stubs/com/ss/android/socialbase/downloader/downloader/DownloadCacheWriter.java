/*
 * Stand-in for the download library's DownloadCacheWriter (not served): a writer that carries progress to the store
 * of the download process when downloads run in a process of their own.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadCacheWriter {
    void syncDownloadInfo(DownloadInfo info);

    void updateLongColumnByThree(int id, int chunkIndex, int hostChunkIndex, long offset);

    void updateLongColumn(int id, int chunkIndex, long offset);
}
