/*
 * Stand-in for the download library's DownloadCache (not served): where the engine keeps its download records,
 * their chunks and segments. The in-memory store, the SQLite store and the two together implement it.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.options.DownloadSegment;

import java.util.List;
import java.util.Map;

public interface DownloadCache {
    DownloadInfo getInfo(int id);

    List<DownloadInfo> getInfosByUrl(String url);

    List<DownloadInfo> getAllInfos();

    boolean saveInfo(DownloadInfo info);

    void updateDownloadInfo(DownloadInfo info);

    boolean deleteInfo(int id);

    List<DownloadChunk> getChunks(int id);

    void addChunk(DownloadChunk chunk);

    void saveChunk(DownloadChunk chunk);

    void deleteChunks(int id);

    /** Moves a sub chunk's current offset. */
    void updateLongColumnByThree(int id, int chunkIndex, int hostChunkIndex, long offset);

    /** Moves a chunk's current offset. */
    void updateLongColumn(int id, int chunkIndex, long offset);

    /** Records which worker thread runs a chunk. */
    void updateIntColumnByThree(int id, int chunkIndex, int hostChunkIndex, int value);

    List<DownloadSegment> getChunkInfos(int id);

    Map<Long, DownloadSegment> loadChunkInfoMap(int id);

    boolean saveChunkInfos(int id, Map<Long, DownloadSegment> segments);

    boolean deleteTask(int id);

    void updateChunkCount(int id, int chunkCount);

    void refreshCache();

    boolean isLoaded();
}
