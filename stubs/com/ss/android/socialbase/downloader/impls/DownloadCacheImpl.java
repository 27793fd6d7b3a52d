/*
 * Stand-in for the download library's DownloadCacheImpl (not served): the engine's cache, kept in memory and
 * written through to the SQLite store, which it loads back into memory once at start.
 */
package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.database.LoadCallback;
import com.ss.android.socialbase.downloader.database.SqlDownloadCache;
import com.ss.android.socialbase.downloader.downloader.ByteCodec;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadCache2;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.options.DownloadSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadCacheImpl implements DownloadCache {
    public final DownloadCacheStore memory = new DownloadCacheStore();
    public final SqlDownloadCache store = new SqlDownloadCache();
    public volatile boolean loaded;

    public DownloadCacheImpl() {
        final SparseArray<DownloadInfo> infos = new SparseArray<>();
        final SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
        store.restoreAll(infos, chunks, new LoadCallback() {
            @Override
            public void onLoaded() {
                synchronized (memory) {
                    for (int i = 0; i < infos.size(); i++) {
                        if (memory.getInfo(infos.keyAt(i)) == null) {
                            memory.saveInfo(infos.valueAt(i));
                        }
                    }
                    for (int i = 0; i < chunks.size(); i++) {
                        if (memory.getChunks(chunks.keyAt(i)).isEmpty()) {
                            for (DownloadChunk chunk : chunks.valueAt(i)) {
                                memory.addChunk(chunk);
                            }
                        }
                    }
                }
                loaded = true;
                resumeStopped();
            }
        });
    }

    /** The downloads that stopped unfinished (-5) go to the resume handler once the store is loaded. */
    private void resumeStopped() {
        ByteCodec resumeHandler = DownloadManager.resumeManager;
        if (resumeHandler == null) {
            return;
        }
        List<DownloadInfo> stopped = new ArrayList<>();
        for (DownloadInfo info : memory.getAllInfos()) {
            if (info.getStatus() == -5) {
                stopped.add(info);
            }
        }
        resumeHandler.scheduleResume(stopped, 1);
    }

    public DownloadCacheStore getCacheStore() {
        return memory;
    }

    public DownloadCache2 getSecondaryCache() {
        return store;
    }

    @Override
    public DownloadInfo getInfo(int id) {
        return memory.getInfo(id);
    }

    @Override
    public List<DownloadInfo> getInfosByUrl(String url) {
        return memory.getInfosByUrl(url);
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        return memory.getAllInfos();
    }

    @Override
    public boolean saveInfo(DownloadInfo info) {
        boolean saved = memory.saveInfo(info);
        store.saveInfo(info);
        return saved;
    }

    @Override
    public void updateDownloadInfo(DownloadInfo info) {
        memory.updateDownloadInfo(info);
        store.saveInfo(info);
    }

    @Override
    public boolean deleteInfo(int id) {
        store.deleteInfo(id);
        return memory.deleteInfo(id);
    }

    @Override
    public List<DownloadChunk> getChunks(int id) {
        return memory.getChunks(id);
    }

    @Override
    public void addChunk(DownloadChunk chunk) {
        memory.addChunk(chunk);
        store.addChunk(chunk);
    }

    @Override
    public void saveChunk(DownloadChunk chunk) {
        memory.saveChunk(chunk);
        store.saveChunk(chunk);
    }

    @Override
    public void deleteChunks(int id) {
        memory.deleteChunks(id);
        store.deleteChunks(id);
    }

    @Override
    public void updateLongColumnByThree(int id, int chunkIndex, int hostChunkIndex, long offset) {
        memory.updateLongColumnByThree(id, chunkIndex, hostChunkIndex, offset);
        store.updateLongColumnByThree(id, chunkIndex, hostChunkIndex, offset);
    }

    @Override
    public void updateLongColumn(int id, int chunkIndex, long offset) {
        memory.updateLongColumn(id, chunkIndex, offset);
        store.updateLongColumn(id, chunkIndex, offset);
    }

    @Override
    public void updateIntColumnByThree(int id, int chunkIndex, int hostChunkIndex, int value) {
        store.updateIntColumnByThree(id, chunkIndex, hostChunkIndex, value);
    }

    @Override
    public List<DownloadSegment> getChunkInfos(int id) {
        return memory.getChunkInfos(id);
    }

    @Override
    public Map<Long, DownloadSegment> loadChunkInfoMap(int id) {
        return memory.loadChunkInfoMap(id);
    }

    @Override
    public boolean saveChunkInfos(int id, Map<Long, DownloadSegment> segments) {
        memory.saveChunkInfos(id, segments);
        store.saveChunkInfos(id, segments);
        return true;
    }

    @Override
    public boolean deleteTask(int id) {
        memory.deleteTask(id);
        return store.deleteTask(id);
    }

    @Override
    public void updateChunkCount(int id, int chunkCount) {
        memory.updateChunkCount(id, chunkCount);
        store.updateChunkCount(id, chunkCount);
    }

    @Override
    public void refreshCache() {
        store.refreshCache();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }
}
