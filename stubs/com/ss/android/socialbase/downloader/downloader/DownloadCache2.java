/*
 * Stand-in for the download library's store API (not served): the persistent side of the download cache, which the
 * SQLite store implements: status updates by id, loading everything back at start.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.database.IMapCallback;
import com.ss.android.socialbase.downloader.database.LoadCallback;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

public interface DownloadCache2 extends DownloadCache {
    void setListener(IMapCallback callback);

    DownloadInfo getInfoById(int id);

    List<DownloadInfo> queryInfos(String status);

    List<DownloadInfo> getInfosByPath(String path);

    List<DownloadInfo> getInfosByName(String name);

    void clearChunks(int id, List<DownloadChunk> chunks);

    void replaceChunks(int id, List<DownloadChunk> chunks);

    DownloadInfo markCompleted(int id, long timestamp);

    DownloadInfo markFailed(int id, long timestamp);

    DownloadInfo markPaused(int id, long timestamp);

    DownloadInfo markRetrying(int id, long timestamp);

    DownloadInfo markPrepared(int id);

    DownloadInfo markDeleted(int id);

    DownloadInfo markPending(int id);

    DownloadInfo markRenamed(int id, long timestamp, String path, String name);

    DownloadInfo setStatus(int id, int status);

    DownloadInfo markSuccess(int id, long timestamp);

    boolean hasInfo(int id);

    void deleteExtra(int id);

    void restoreAll(SparseArray<DownloadInfo> infos, SparseArray<List<DownloadChunk>> chunks, LoadCallback callback);

    boolean needsMigration();

    void clearAllAsync();

    void loadAll();

    void updateCurBytes(int id, long curBytes);
}
