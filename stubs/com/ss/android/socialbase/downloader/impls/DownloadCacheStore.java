/*
 * Stand-in for the download library's in-memory cache (not served): the records, chunks and segments of the
 * downloads this process knows, by download id.
 */
package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.options.DownloadSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadCacheStore implements DownloadCache {
    public final SparseArray<DownloadInfo> infos = new SparseArray<>();
    public final SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
    public final SparseArray<Map<Long, DownloadSegment>> segments = new SparseArray<>();

    @Override
    public synchronized DownloadInfo getInfo(int id) {
        return infos.get(id);
    }

    @Override
    public synchronized List<DownloadInfo> getInfosByUrl(String url) {
        List<DownloadInfo> result = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.valueAt(i);
            if (url != null && url.equals(info.getUrl())) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public synchronized List<DownloadInfo> getAllInfos() {
        List<DownloadInfo> result = new ArrayList<>(infos.size());
        for (int i = 0; i < infos.size(); i++) {
            result.add(infos.valueAt(i));
        }
        return result;
    }

    @Override
    public synchronized boolean saveInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        infos.put(info.getId(), info);
        return true;
    }

    @Override
    public void updateDownloadInfo(DownloadInfo info) {
        saveInfo(info);
    }

    @Override
    public synchronized boolean deleteInfo(int id) {
        boolean had = infos.get(id) != null;
        infos.remove(id);
        return had;
    }

    @Override
    public synchronized List<DownloadChunk> getChunks(int id) {
        List<DownloadChunk> list = chunks.get(id);
        return list == null ? new ArrayList<DownloadChunk>() : new ArrayList<>(list);
    }

    @Override
    public synchronized void addChunk(DownloadChunk chunk) {
        List<DownloadChunk> list = chunks.get(chunk.getId());
        if (list == null) {
            list = new ArrayList<>();
            chunks.put(chunk.getId(), list);
        }
        list.add(chunk);
    }

    @Override
    public synchronized void saveChunk(DownloadChunk chunk) {
        List<DownloadChunk> list = chunks.get(chunk.getId());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DownloadChunk old = list.get(i);
                if (old.getChunkIndex() == chunk.getChunkIndex() && old.getHostChunkIndex() == chunk.getHostChunkIndex()) {
                    list.set(i, chunk);
                    return;
                }
            }
        }
        addChunk(chunk);
    }

    @Override
    public synchronized void deleteChunks(int id) {
        chunks.remove(id);
    }

    private DownloadChunk findChunk(int id, int chunkIndex, int hostChunkIndex) {
        List<DownloadChunk> list = chunks.get(id);
        if (list == null) {
            return null;
        }
        for (DownloadChunk chunk : list) {
            if (chunk.getChunkIndex() == chunkIndex && chunk.getHostChunkIndex() == hostChunkIndex) {
                return chunk;
            }
            if (chunk.getChildren() != null) {
                for (DownloadChunk child : chunk.getChildren()) {
                    if (child.getChunkIndex() == chunkIndex && child.getHostChunkIndex() == hostChunkIndex) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void updateLongColumnByThree(int id, int chunkIndex, int hostChunkIndex, long offset) {
        DownloadChunk chunk = findChunk(id, chunkIndex, hostChunkIndex);
        if (chunk != null) {
            chunk.setDownloadedBytes(offset);
        }
    }

    @Override
    public void updateLongColumn(int id, int chunkIndex, long offset) {
        updateLongColumnByThree(id, chunkIndex, -1, offset);
    }

    @Override
    public void updateIntColumnByThree(int id, int chunkIndex, int hostChunkIndex, int value) {
    }

    @Override
    public synchronized List<DownloadSegment> getChunkInfos(int id) {
        Map<Long, DownloadSegment> map = segments.get(id);
        return map == null || map.isEmpty() ? null : new ArrayList<>(map.values());
    }

    @Override
    public synchronized Map<Long, DownloadSegment> loadChunkInfoMap(int id) {
        Map<Long, DownloadSegment> map = segments.get(id);
        return map == null ? null : new HashMap<>(map);
    }

    @Override
    public synchronized boolean saveChunkInfos(int id, Map<Long, DownloadSegment> map) {
        segments.put(id, new HashMap<>(map));
        return true;
    }

    @Override
    public synchronized boolean deleteTask(int id) {
        infos.remove(id);
        chunks.remove(id);
        segments.remove(id);
        return true;
    }

    @Override
    public synchronized void updateChunkCount(int id, int chunkCount) {
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.setChunkCount(chunkCount);
        }
    }

    @Override
    public void refreshCache() {
    }

    @Override
    public boolean isLoaded() {
        return true;
    }
}
