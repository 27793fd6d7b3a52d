/*
 * Stand-in for the download library's AdModelCache (not served): the compliance details of the apps asked for
 * lately, by AdDownloadModel2's key.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.model.AdDownloadModel2;
import com.ss.android.socialbase.downloader.util.BoundedCache;

public class AdModelCache {
    private static final AdModelCache INSTANCE = new AdModelCache();
    private final BoundedCache<Long, AdDownloadModel2> models = new BoundedCache<>(8, 8);

    public static AdModelCache getInstance() {
        return INSTANCE;
    }

    public synchronized void save(AdDownloadModel2 model) {
        models.put(model.getKey(), model);
    }

    public synchronized AdDownloadModel2 getModel(long key) {
        return models.get(key);
    }

    public AdDownloadModel2 find(long adId, long id) {
        return getModel(AdDownloadModel2.createKey(adId, id));
    }
}
