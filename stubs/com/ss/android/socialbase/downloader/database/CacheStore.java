/*
 * Stand-in for the download library's CacheStore (not served): the base of a persistent store, which gives the
 * engine's cache calls that a store has no statement of its own for.
 */
package com.ss.android.socialbase.downloader.database;

import com.ss.android.socialbase.downloader.downloader.DownloadCache2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public final class CacheStore {
    private CacheStore() {
    }

    public abstract static class AbstractCacheStore implements DownloadCache2 {
        @Override
        public void updateChunkCount(int id, int chunkCount) {
            DownloadInfo info = getInfoById(id);
            if (info != null) {
                info.setChunkCount(chunkCount);
                saveInfo(info);
            }
        }

        @Override
        public void updateCurBytes(int id, long curBytes) {
            DownloadInfo info = getInfoById(id);
            if (info != null) {
                info.setCurBytes(curBytes);
                saveInfo(info);
            }
        }

        @Override
        public void refreshCache() {
            loadAll();
        }
    }
}
